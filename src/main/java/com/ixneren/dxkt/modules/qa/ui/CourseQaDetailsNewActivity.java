/*
 * Shows one question with its answers and follow-ups, lets the user post a follow-up or a reply,
 * and lets the user urge an answer when none has arrived. onCreate builds the views, then getData
 * loads the question into a header view and flattens its answers into qaList, the list the
 * expandable adapter draws, while getUserIdentity loads the visitor flag in parallel. Tapping an
 * item's comment action reaches submitCommentListener, which stores the target in inputCommentBean
 * and opens the keyboard; the submit button then calls putQa, whose success callback edits qaList
 * in place rather than reloading. A global layout listener swaps the bottom input bar and the
 * answer button as the keyboard shows and hides, and a Handler runnable updates the waiting time
 * once a second while the question has no answers.
 */
package com.ixneren.dxkt.modules.qa.ui;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.view.TvImageGetter;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.modules.qa.adapter.QaDetailsExpandableAdapter;
import com.ixneren.dxkt.modules.qa.bean.InputCommentBean;
import com.ixneren.dxkt.modules.qa.bean.QaDetailsLevelOne;
import com.ixneren.dxkt.modules.qa.bean.QaDetailsLevelTwo;
import com.ixneren.dxkt.modules.qa.bean.QaListBean;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

//课程中问答板块
public class CourseQaDetailsNewActivity extends BaseActivity {


    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.btn_to_answer)
    Button btnToAnswer;


    /**
     * Question id from the launching intent's "id" extra; it is sent with the question request and
     * the identity request.
     */
    private String id;
    /**
     * List shared by reference with the adapter; getData fills it with level-one answer items, and
     * putQa reads both level-one and level-two items from it by the position stored in
     * inputCommentBean.
     */
    private ArrayList<MultiItemEntity> qaList;

    TextView tvTitle;
    TextView tvContent;
    TextView tvOpenClose;
    private TextView tvTagName;
    private TextView tvCtime;
    private TextView tvUrgeAnswer;
    private TextView tvWaitTime;
    private QaDetailsExpandableAdapter qaDetailsExpandableAdapter;
    private TextView tvNickName;
    private LinearLayout llWaitUrge;
    private CircleImageView ivHeader;
    private LinearLayout llWait;
    /**
     * Runnable posted on this Handler; getData starts it, and getData (once answers exist) and
     * onDestroy stop it.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * True while the wait-time runnable is queued; it stops getData from posting a second copy on
     * each refresh, which would update the text several times a second.
     */
    private boolean post = false;
    private final CompositeDisposable qaDisposables = new CompositeDisposable();
    private int pageNum = 1;
    /**
     * Latest question response; the urge click, the wait-time runnable and putQa all read it, so
     * they rely on getData having succeeded first.
     */
    private QaListBean qaListBean;
    /**
     * Target of the next submit, set by the adapter callback; level 0 means a follow-up under an
     * answer, any other level means a reply to a follow-up, and its position indexes qaList.
     */
    private InputCommentBean inputCommentBean;
    @BindView(R.id.rl_rootview)
    RelativeLayout rlRootview;
    @BindView(R.id.ll_bottom_input)
    LinearLayout llBottomInput;
    @BindView(R.id.et_put_question)
    EditText etPutQuestion;
    @BindView(R.id.rl_transparent)
    RelativeLayout rlTransparent;
    /**
     * Visitor value from getUserIdentity, 0 until that request returns; when it is 1, comment
     * requests whose level is 1 are ignored.
     */
    private int visitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_qa_details);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        initToolbar("问题详情");
        id=getIntent().getStringExtra("id");
        qaList=new ArrayList<>();
        // initView runs before getData because the response callback writes into the header views
        // and uses the handler created there.
        initView();
        getData();
        getUserIdentity();

    }

    private void initView() {
        controlKeyboardLayout(rlRootview);
        // A pull refresh reloads the whole question; getData always asks for the first page and
        // rebuilds qaList.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               pageNum=1;
                getData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        qaDetailsExpandableAdapter = new QaDetailsExpandableAdapter(qaList, context);
        recyclerView.setAdapter(qaDetailsExpandableAdapter);
        qaDetailsExpandableAdapter.setOnDetailsListener(new QaDetailsExpandableAdapter.DetailsListener() {
            @Override
            public void submitCommentListener(InputCommentBean inputCommentBean) {
               //代表游客
                if(visitor==1&&inputCommentBean.getLevel()==1){
                    return;
                }
                // Saved for putQa; opening the keyboard then fires the layout listener, which
                // shows the input bar.
                CourseQaDetailsNewActivity.this.inputCommentBean=inputCommentBean;
                SystemUtils.showKeyboard(etPutQuestion);
            }
        });
        // The question is a header, so adapter positions are one greater than qaList indexes, and
        // putQa adds 1 for this.
        View headerView=LayoutInflater.from(context).inflate(R.layout.item_teacher_qa_details_head,null);
        qaDetailsExpandableAdapter.addHeaderView(headerView);
        tvTitle=headerView.findViewById(R.id.tv_title);
        tvContent=headerView.findViewById(R.id.tv_content);
        tvWaitTime = headerView.findViewById(R.id.tv_wait_time);
        tvOpenClose = headerView.findViewById(R.id.tv_open_close);
        tvUrgeAnswer = headerView.findViewById(R.id.tv_urge_answer);
        tvTagName = headerView.findViewById(R.id.tv_tag_name);
        tvNickName = headerView.findViewById(R.id.tv_nickname);
        tvCtime = headerView.findViewById(R.id.tv_ctime);
        ivHeader = headerView.findViewById(R.id.iv_header);
        llWait = headerView.findViewById(R.id.ll_wait);
        llWaitUrge = headerView.findViewById(R.id.ll_wait_urge);

        // Toggles between collapsed (content hidden, title cut to three lines with an ellipsis)
        // and expanded (content shown, title unlimited); the label and arrow icon follow the
        // state.
        tvOpenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvContent.getVisibility() == View.VISIBLE) {
                    tvContent.setVisibility(View.GONE);
                    tvTitle.setMaxLines(3);
                    tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                    tvOpenClose.setText("展开");
                    Drawable dra = getResources().getDrawable(R.mipmap.question_open);
                    // setCompoundDrawables needs bounds set on the drawable, so its minimum size
                    // is used first.
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    tvOpenClose.setCompoundDrawables(null, null, dra, null);
                } else {
                    tvContent.setVisibility(View.VISIBLE);
                    tvTitle.setMaxLines(Integer.MAX_VALUE);
                    tvTitle.setEllipsize(null);
                    tvOpenClose.setText("收起");
                    Drawable dra = getResources().getDrawable(R.mipmap.question_close);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    tvOpenClose.setCompoundDrawables(null, null, dra, null);
                }
            }
        });
        tvUrgeAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when the question has no owd_id; otherwise it sends the urge and
                // hides the urge row straight away, without waiting for the reply.
                if (TextUtils.isEmpty(qaListBean.getData().getQst_one_detail().getOwd_id())) {
                    return;
                }
                urgeAnswer(qaListBean.getData().getQst_one_detail().getOwd_id());
                llWaitUrge.setVisibility(View.GONE);
            }
        });
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                // Posting again before doing the work makes it run every second until
                // removeCallbacks. owd_ctime is in seconds, so a question asked 5400 seconds ago
                // passes 5400 to secondToDataDay.
                handler.postDelayed(this, 1000);
                Long s = (System.currentTimeMillis() / 1000) - Long.parseLong(qaListBean.getData().getQst_one_detail().getOwd_ctime());
                tvWaitTime.setText("已等待" + MyTimeUtils.secondToDataDay(s));
            }
        };
    }

    @OnClick(R.id.btn_submit_comment)
    public void onclick(View view){
        switch (view.getId()){
            case R.id.btn_submit_comment:
                //提交内容
                putQa();
                // putQa has already read the text by the time it is cleared here; the request
                // itself runs asynchronously.
                etPutQuestion.setText("");
                SystemUtils.closeSoftInput(this);
                break;

        }
    }

    //获取用户权限
    private void getUserIdentity(){
       // Sends the question id and the current user's uid; only data.visitor is read, and a failed
       // request leaves visitor unchanged.
       String user= SharedPreferenceUtil.getInstance().getUser().getUidString();

        RetrofitSingleton.getInstance().getsApiService().getUserIdentity(id,user).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        visitor=jsonObject.get("data").getAsJsonObject().get("visitor").getAsInt();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }
    //追问
    private void putQa() {
        // Final because the success callback builds the local item from it after the input field
        // has been cleared.
        final String comment = etPutQuestion.getText().toString();
        final User user= SharedPreferenceUtil.getInstance().getUser();
        // Posts under the question's tag type with the target's parent id; on success the list is
        // updated locally instead of calling getData.
        RetrofitSingleton.getInstance().getsApiService().putQa(user.getUidString(),
                qaListBean.getData().getQst_one_detail().getOwd_tag_type(),
                 null,comment,"Android",inputCommentBean.getParent_id(), null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(final JsonObject jsonObject) throws Exception {
                        ToastUtil.showShort(jsonObject.get("info").getAsString());
                        // Level 0 is a follow-up under an answer: the answer's count goes up by
                        // one, and a new level-two item goes to the front of its sub items,
                        // carrying the current user's name and avatar and the answerer's name and
                        // avatar.
                        if(inputCommentBean.getLevel()==0){
                            //一级
                            QaDetailsLevelOne qaDetailsLevelOne = (QaDetailsLevelOne) qaList.get(inputCommentBean.getPosition());
                            qaDetailsLevelOne.getData().setOwd_zhuiwen_count(qaDetailsLevelOne.getData().getOwd_zhuiwen_count() + 1);
                            QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean owdZhuiwensBean=new QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean();
                            owdZhuiwensBean.setOwd_z_parent_id(inputCommentBean.getParent_id());
                            owdZhuiwensBean.setOwd_z_ctime((System.currentTimeMillis() / 1000) + "");
                            owdZhuiwensBean.setOwd_z_question_desc(comment);
                            owdZhuiwensBean.setOwd_z_status("1");
                            QaDetailsLevelTwo qaDetailsLevelTwo=new QaDetailsLevelTwo(owdZhuiwensBean);
                            qaDetailsLevelTwo.setNickname(user.getUname());
                            qaDetailsLevelTwo.setHeader_url(user.getHeadimg());
                            qaDetailsLevelTwo.setChildren_name(qaDetailsLevelOne.getData().getOwd_answer_name());
                            qaDetailsLevelTwo.setChildren_header(qaDetailsLevelOne.getData().getOwd_answer_image());
                            // Index 0 puts the newest follow-up first.
                            qaDetailsLevelOne.addSubItem(0, qaDetailsLevelTwo);
                            // Adapter position is qaList index plus one for the header. An
                            // expanded item is collapsed and expanded again so the adapter inserts
                            // its sub items again, including the new one; a collapsed item is just
                            // expanded.
                            if(!qaDetailsLevelOne.isExpanded()) {
                                qaDetailsExpandableAdapter.expand(inputCommentBean.getPosition()+1, true, true);
                            }else {
                                qaDetailsExpandableAdapter.collapse(inputCommentBean.getPosition()+1);
                                qaDetailsExpandableAdapter.expand(inputCommentBean.getPosition()+1, true, true);
                            }
                        }else {
                            //二级
                            QaDetailsLevelTwo qaDetailsLevelTwo=(QaDetailsLevelTwo) qaList.get(inputCommentBean.getPosition());
                            qaDetailsLevelTwo.getData();
                            // Other levels are a reply to a follow-up: the reply goes to the front
                            // of that follow-up's answer list, which is created if it is null, and
                            // only that row is redrawn.
                            QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean.OwdZAnswerBean owdZAnswerBeans =new QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean.OwdZAnswerBean();
                            owdZAnswerBeans.setOwd_z_answer_ctime((System.currentTimeMillis() / 1000) + "");
                            owdZAnswerBeans.setOwd_z_answer_desc(comment);
                            if(qaDetailsLevelTwo.getData().getOwd_z_answer()==null) {
                                List<QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean.OwdZAnswerBean> list = new ArrayList<>();
                                list.add(owdZAnswerBeans);
                                qaDetailsLevelTwo.getData().setOwd_z_answer(list);
                            }else {
                                qaDetailsLevelTwo.getData().getOwd_z_answer().add(0,owdZAnswerBeans);
                            }
                            // Plus one for the header view.
                            qaDetailsExpandableAdapter.notifyItemChanged(inputCommentBean.getPosition()+1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showShort("提交失败");
                    }
                });
    }


    public void urgeAnswer(String id) {
       String uidString= SharedPreferenceUtil.getInstance().getUser().getUidString();
        // Kept in qaDisposables so onDestroy drops it; on success a dialog is shown, and failures
        // are silent.
        qaDisposables.add(RetrofitSingleton.getInstance().getsApiService().putUrge(uidString, id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        new UrgeAnswerDialog(context).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));

    }

    private void getData() {
        int uid= SharedPreferenceUtil.getInstance().getUser().getUid();
        // Page 1 is always requested with the shared page size, so a refresh and the first load
        // behave the same.
        qaDisposables.add(RetrofitSingleton.getInstance().getsApiService().getQaList(id, uid + "",1,Constants.EACH_PAGE_REQUEST_NUMBER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QaListBean>() {
                    @Override
                    public void accept(final QaListBean qaListBean) throws Exception {
                        // Ends the pull-refresh spinner if this load came from a swipe.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        CourseQaDetailsNewActivity.this.qaListBean=qaListBean;
                        tvTitle.setText(qaListBean.getData().getQst_one_detail().getOwd_title());
                        if(!TextUtils.isEmpty(qaListBean.getData().getQst_one_detail().getOwd_content())) {
                            tvContent.setVisibility(View.VISIBLE);
                            // Content is HTML; images inside it are loaded through TvImageGetter,
                            // sized by base32dp.
                            tvContent.setText(Html.fromHtml(qaListBean.getData().getQst_one_detail().getOwd_content(),new TvImageGetter(context,tvContent,context.getResources().getDimension(R.dimen.base32dp)), null));
                        }else{
                            tvContent.setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty(qaListBean.getData().getQst_one_detail().getOwd_tiwen_image())) {
                            ImageLoader.load(context, R.drawable.defaultuser, ivHeader);
                        } else {
                            ImageLoader.load(context, qaListBean.getData().getQst_one_detail().getOwd_tiwen_image(), ivHeader);
                        }
                        tvTagName.setText(qaListBean.getData().getQst_one_detail().getOwd_tag_type_name());
                        String nickname = qaListBean.getData().getQst_one_detail().getOwd_tiwen_name();
                        // Names longer than three characters are cut to two plus an ellipsis, so
                        // "abcd" becomes "ab..."; a name of three characters or fewer, or null, is
                        // shown as it is.
                        if (nickname != null && nickname.length() > 3) {
                            tvNickName.setText(nickname.substring(0, 2) + "...");
                        } else {
                            tvNickName.setText(nickname);
                        }
                        tvCtime.setText(MyTimeUtils.TimeStamp2date("yyyy-MM-dd HH:mm", Long.parseLong(qaListBean.getData().getQst_one_detail().getOwd_ctime())));
                        // With no answers, the wait row shows and the timer starts once, since
                        // handler.post returns true when queued and that sets post; when answers
                        // exist, the timer is removed.
                        if (qaListBean.getData().getQst_one_detail().getOwd_answer_infos() == null || qaListBean.getData().getQst_one_detail().getOwd_answer_infos().size() == 0) {
                            llWait.setVisibility(View.VISIBLE);
                            if (!post) {
                                post = handler.post(runnable);
                            }
                        } else {
                            llWait.setVisibility(View.GONE);
                            if (post) {
                                handler.removeCallbacks(runnable);
                                post = false;
                            }
                        }
                        //提问超过1小时
                        if (System.currentTimeMillis() / 1000 - Long.parseLong(qaListBean.getData().getQst_one_detail().getOwd_ctime()) >= 3600 && !"1".equals(qaListBean.getData().getQst_one_detail().getOwd_is_asked())) {
                            // Shown only when the question is at least 3600 seconds old and
                            // owd_is_asked is not "1"; a question asked 3599 seconds ago keeps the
                            // row hidden.
                            llWaitUrge.setVisibility(View.VISIBLE);
                        } else {
                            llWaitUrge.setVisibility(View.GONE);
                        }
                        // Posted so the title has been laid out with its new text before getLayout
                        // is read; a positive ellipsis count on the last line means the title is
                        // cut off.
                        tvTitle.post(new Runnable() {
                            @Override
                            public void run() {
                                int count = tvTitle.getLayout().getEllipsisCount(tvTitle.getLineCount() - 1);
                                // If the title fits and there is content, the view starts
                                // collapsed with the toggle shown; with no content there is
                                // nothing to expand, so the toggle hides. A cut-off title also
                                // starts collapsed with the toggle shown.
                                if (count <= 0) {
                                   if(!TextUtils.isEmpty(qaListBean.getData().getQst_one_detail().getOwd_content())){
                                       tvOpenClose.setVisibility(View.VISIBLE);
                                       tvContent.setVisibility(View.GONE);
                                   }else {
                                       tvOpenClose.setVisibility(View.GONE);
                                       tvContent.setVisibility(View.VISIBLE);
                                   }
                                } else {
                                    tvOpenClose.setVisibility(View.VISIBLE);
                                    tvContent.setVisibility(View.GONE);
                                }
                            }
                        });
                        // qaList is rebuilt only when answer infos is non-null, so a null list
                        // leaves the old items in place. Each answer becomes one level-one item,
                        // and its follow-ups become its sub items, taking the asker's name and
                        // avatar and that answer's answerer name and avatar.
                        if(qaListBean.getData().getQst_one_detail().getOwd_answer_infos()!=null) {
                            qaList.clear();
                            for (int i = 0; i < qaListBean.getData().getQst_one_detail().getOwd_answer_infos().size(); i++) {
                                QaDetailsLevelOne qaDetailsLevelOne = new QaDetailsLevelOne(qaListBean.getData().getQst_one_detail().getOwd_answer_infos().get(i));
                                if (qaListBean.getData().getQst_one_detail().getOwd_answer_infos().get(i).getOwd_zhuiwens() == null) {
                                    //追问为0
                                    qaList.add(qaDetailsLevelOne);
                                } else {
                                    for (int j = 0; j < qaListBean.getData().getQst_one_detail().getOwd_answer_infos().get(i).getOwd_zhuiwens().size(); j++) {
                                        QaDetailsLevelTwo qaDetailsLevelTwo = new QaDetailsLevelTwo(qaListBean.getData().getQst_one_detail().getOwd_answer_infos().get(i).getOwd_zhuiwens().get(j));
                                        qaDetailsLevelTwo.setNickname(qaListBean.getData().getQst_one_detail().getOwd_tiwen_name());
                                        qaDetailsLevelTwo.setHeader_url(qaListBean.getData().getQst_one_detail().getOwd_tiwen_image());
                                        qaDetailsLevelTwo.setChildren_name(qaListBean.getData().getQst_one_detail().getOwd_answer_infos().get(i).getOwd_answer_name());
                                        qaDetailsLevelTwo.setChildren_header(qaListBean.getData().getQst_one_detail().getOwd_answer_infos().get(i).getOwd_answer_image());
                                        //二级
                                        qaDetailsLevelOne.addSubItem(qaDetailsLevelTwo);
                                    }
                                    //一级
                                    qaList.add(qaDetailsLevelOne);
                                }
                            }
                            // One full redraw after the rebuild.
                            qaDetailsExpandableAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed load only stops the spinner; the header keeps its previous
                        // content.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }));
    }

    //监听键盘
    private void controlKeyboardLayout(final View root) {
        // The visible frame's bottom moves up when the soft keyboard opens, so root height minus
        // rect.bottom estimates the keyboard height in pixels, and above 300 counts as open. A
        // 1920 root with bottom 1100 gives 820, which shows the input bar and overlay and hides
        // the answer button.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                //获得屏幕整体的高度
                int hight = root.getRootView().getHeight();

                //获得键盘高度
                int keyboardHeight = hight - rect.bottom;
                if (keyboardHeight > 300) {
                    llBottomInput.setVisibility(View.VISIBLE);
                    rlTransparent.setVisibility(View.VISIBLE);
                    btnToAnswer.setVisibility(View.GONE);
                } else {
                    llBottomInput.setVisibility(View.GONE);
                    rlTransparent.setVisibility(View.GONE);
                    btnToAnswer.setVisibility(View.VISIBLE);
                    // Clearing here means closing the keyboard drops any unsent text.
                    etPutQuestion.setText("");
                }
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //触屏事件为MotionEvent.ACTION_DOWN
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each ACTION_DOWN is first passed to SystemUtils.hideKeyboard with the input bar;
                // the event is then dispatched as usual, so views still receive it.
                SystemUtils.hideKeyboard(ev, llBottomInput);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // The runnable posts itself again, so it must be removed or it keeps running after the
        // activity is gone; clear disposes the question and urge requests.
        handler.removeCallbacks(runnable);
        qaDisposables.clear();
        super.onDestroy();
    }
}
