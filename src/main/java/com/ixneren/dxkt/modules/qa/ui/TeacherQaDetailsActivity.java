/*
 * Shows one question with its answers and follow-ups, and lets the user reply, urge an answer or
 * pull to refresh. onCreate binds the views and builds the list and its header in initView. It
 * then loads the question through getData and the visitor flag through getUserIdentity. getData
 * fills the header views and rebuilds qaList as level-one answers carrying level-two follow-ups,
 * which the expandable adapter renders below the header. A reply tapped in the adapter stores an
 * InputCommentBean and opens the keyboard; the submit button then sends the text through putQa,
 * which patches qaList in place instead of reloading.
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
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the loaded QaListBean between calls: the urge click, the wait-time runnable and putQa all
 * read it. They assume getData has already succeeded at least once.
 */
public class TeacherQaDetailsActivity extends BaseActivity {

    @BindView(R.id.et_put_question)
    EditText etPutQuestion;
    @BindView(R.id.rl_rootview)
    RelativeLayout rlRootview;
    @BindView(R.id.ll_bottom_input)
    LinearLayout llBottomInput;
    @BindView(R.id.btn_to_answer)
    Button btnToAnswer;
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.rl_transparent)
    RelativeLayout rlTransparent;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Question id taken from the launching intent's "id" extra and sent to both getQaList and
     * getUserIdentity.
     */
    private String id;
    private QaDetailsExpandableAdapter qaDetailsExpandableAdapter;
    /**
     * Backing list shared with the adapter. getData replaces its contents, and putQa mutates
     * entries in place and then notifies the adapter.
     */
    private ArrayList<MultiItemEntity> qaList;

    /**
     * Set by the adapter's reply callback and read by putQa for the parent id, the nesting level
     * and the list position of the item being answered.
     */
    private InputCommentBean inputCommentBean;
    private QaListBean qaListBean;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvOpenClose;

    private TextView tvWaitTime;
    private TextView tvUrgeAnswer;
    private TextView tvTagName;
    private TextView tvNickName;
    private TextView tvCtime;
    private CircleImageView ivHeader;
    private LinearLayout llWait,llWaitUrge;

    private Handler handler;
    private Runnable runnable;
    /**
     * Records whether the wait-time runnable is scheduled, so repeated refreshes never post it
     * twice; two posts would start two self-rescheduling chains.
     */
    private boolean post=false;
    /**
     * Collects the getData and urgeAnswer subscriptions so onDestroy can dispose them before their
     * callbacks touch destroyed views.
     */
    private final CompositeDisposable qaDisposables = new CompositeDisposable();

    /**
     * Set to 1 on each pull-to-refresh; getQaList is requested with a literal page of 1 either
     * way.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_qa_details);
        ButterKnife.bind(this);
        initToolbar("问题详情");

        id = getIntent().getStringExtra("id");
        qaList=new ArrayList<>();
        initView();
        getData();
        getUserIdentity();
    }

    private void initView() {
        // Registers the keyboard-visibility listener on the root before any other setup, so the
        // input bar and the answer button start in their keyboard-hidden states after the first
        // layout.
        controlKeyboardLayout(rlRootview);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns the full load; getData clears and rebuilds qaList only when the
                // server returns an answer list.
                pageNum = 1;
                getData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is turned off so the list scrolls as a whole with its header inside the
        // swipe layout.
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setHasFixedSize(true);
        qaDetailsExpandableAdapter = new QaDetailsExpandableAdapter(qaList,context);
        recyclerView.setAdapter(qaDetailsExpandableAdapter);
        qaDetailsExpandableAdapter.setOnDetailsListener(new QaDetailsExpandableAdapter.DetailsListener() {
            @Override
            public void submitCommentListener(InputCommentBean inputCommentBean) {
                // When visitor is 1 and the tapped item is at level 1, the tap does nothing.
                // Otherwise the bean is kept for putQa and the keyboard opens on the input field.
                // Until getUserIdentity answers, visitor is still 0.
                if (visitor==1 && inputCommentBean.getLevel()==1){

                }else {
                    TeacherQaDetailsActivity.this.inputCommentBean = inputCommentBean;
                    SystemUtils.showKeyboard(etPutQuestion);

                }
            }
        });

        // The header holds the question itself and is added as the adapter's header view, so it
        // takes the first adapter position. Data index i therefore shows at adapter position i +
        // 1, which putQa relies on.
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_teacher_qa_details_head, null);
        qaDetailsExpandableAdapter.addHeaderView(headerView);
        tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
        tvContent = (TextView) headerView.findViewById(R.id.tv_content);
        tvWaitTime = (TextView) headerView.findViewById(R.id.tv_wait_time);
        tvOpenClose = (TextView) headerView.findViewById(R.id.tv_open_close);
        tvUrgeAnswer = (TextView) headerView.findViewById(R.id.tv_urge_answer);
        tvTagName = (TextView) headerView.findViewById(R.id.tv_tag_name);
        tvNickName = (TextView) headerView.findViewById(R.id.tv_nickname);
        tvCtime = (TextView) headerView.findViewById(R.id.tv_ctime);
        ivHeader = (CircleImageView) headerView.findViewById(R.id.iv_header);
        llWait = (LinearLayout) headerView.findViewById(R.id.ll_wait);
        llWaitUrge = (LinearLayout) headerView.findViewById(R.id.ll_wait_urge);

        // Toggles between a collapsed state (body hidden, title capped at three lines with an end
        // ellipsis, "展开" with the open icon) and an expanded state (body shown, no line cap, "收起"
        // with the close icon). setBounds is needed because setCompoundDrawables draws nothing for
        // a drawable without bounds.
        tvOpenClose.setOnClickListener(v -> {
            if (tvContent.getVisibility() == View.VISIBLE) {
                tvContent.setVisibility(View.GONE);
                tvTitle.setMaxLines(3);
                tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                tvOpenClose.setText("展开");
                Drawable dra = getResources().getDrawable(R.mipmap.question_open);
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
        });
        // Sends the urge only when the question has a non-empty owd_id. The urge bar is hidden at
        // once, without waiting for the server reply.
        tvUrgeAnswer.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(qaListBean.getData().getQst_one_detail().getOwd_id())){
                urgeAnswer(qaListBean.getData().getQst_one_detail().getOwd_id());
                llWaitUrge.setVisibility(View.GONE);
            }

        });

        handler = new Handler();
        // Runs only while the question has no answers. It reschedules itself first so the label
        // keeps ticking once a second, then shows the seconds elapsed since owd_ctime. For
        // example, a ctime 5400 seconds in the past passes s = 5400 to secondToDataDay.
        runnable = new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, 1000);
                Long s=System.currentTimeMillis()/1000 -Long.parseLong(qaListBean.getData().getQst_one_detail().getOwd_ctime());
                tvWaitTime.setText("已等待"+MyTimeUtils.secondToDataDay(s));
            }
        };
    }

    @OnClick({R.id.btn_submit_comment})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_comment:
                // putQa reads the input text synchronously before its request starts, so clearing
                // the field on the next line does not empty the submitted comment.
                putQa();
                etPutQuestion.setText("");
                SystemUtils.closeSoftInput(this);
                break;
        }
    }

    /**
     * Visitor flag from the server for this question and user; it stays 0 until the request
     * succeeds, and a failed request leaves it unchanged.
     */
    private int visitor;
    private void getUserIdentity(){
        String user = SharedPreferenceUtil.getInstance().getUser().getUidString();
        RetrofitSingleton.getInstance()
                .getsApiService()
                .getUserIdentity(id,user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    visitor=jsonObject.get("data").getAsJsonObject().get("visitor").getAsInt();
                }, throwable -> { });

    }

    /**
     * Posts the typed comment under the stored parent id. On success it inserts the new entry into
     * the local tree instead of reloading, so the user sees it at once and the list keeps its
     * scroll position.
     */
    private void putQa() {
        String comment = etPutQuestion.getText().toString();
        User user=SharedPreferenceUtil.getInstance().getUser();
        RetrofitSingleton.getInstance()
                .getsApiService()
                .putQa(user.getUidString(),
                        qaListBean.getData().getQst_one_detail().getOwd_tag_type(),null,
                        comment,
                        "Android",
                        inputCommentBean.getParent_id(),
                        null,null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    ToastUtil.showShort(jsonObject.get("info").getAsString());
                    // Level 0 means the reply targets an answer: a new follow-up is built from the
                    // current user and the answer's author, the follow-up count goes up by one,
                    // and the follow-up is inserted as the answer's first sub-item.
                    if (inputCommentBean.getLevel()==0){
                        QaDetailsLevelOne qaDetailsLevelOne= (QaDetailsLevelOne) qaList.get(inputCommentBean.getPosition());
                        qaDetailsLevelOne.getData().setOwd_zhuiwen_count(qaDetailsLevelOne.getData().getOwd_zhuiwen_count()+1);
                        QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean owdZhuiwensBean=new QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean();
                        owdZhuiwensBean.setOwd_z_parent_id(inputCommentBean.getParent_id());
                        owdZhuiwensBean.setOwd_z_ctime(System.currentTimeMillis()/1000+"");
                        owdZhuiwensBean.setOwd_z_question_desc(comment);
                        owdZhuiwensBean.setOwd_z_status("1");
                        QaDetailsLevelTwo qaDetailsLevelTwo=new QaDetailsLevelTwo(owdZhuiwensBean);
                        qaDetailsLevelTwo.setNickname(user.getUname());
                        qaDetailsLevelTwo.setHeader_url(user.getHeadimg());
                        qaDetailsLevelTwo.setChildren_name(qaDetailsLevelOne.getData().getOwd_answer_name());
                        qaDetailsLevelTwo.setChildren_header(qaDetailsLevelOne.getData().getOwd_answer_image());
                        qaDetailsLevelOne.addSubItem(0,qaDetailsLevelTwo);
                        if (!qaDetailsLevelOne.isExpanded()){
                            // The +1 skips the header. If the answer is collapsed, expanding it
                            // shows the new child. If it is already expanded, it is collapsed and
                            // expanded again so the adapter re-inserts the children, now including
                            // the one just added.
                            qaDetailsExpandableAdapter.expand(inputCommentBean.getPosition()+1,true,true);
                        }else {
                            qaDetailsExpandableAdapter.collapse(inputCommentBean.getPosition()+1);
                            qaDetailsExpandableAdapter.expand(inputCommentBean.getPosition()+1,true,true);
                        }

                    }else {
                        // Otherwise the reply targets a follow-up: a new answer entry stamped with
                        // the current Unix second is put at the front of that follow-up's answer
                        // list, creating the list when it is null.
                        QaDetailsLevelTwo qaDetailsLevelTwo= (QaDetailsLevelTwo) qaList.get(inputCommentBean.getPosition());
                        qaDetailsLevelTwo.getData();
                        QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean.OwdZAnswerBean owdZAnswerBean=new QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean.OwdZAnswerBean();
                        owdZAnswerBean.setOwd_z_answer_ctime(System.currentTimeMillis()/1000+"");
                        owdZAnswerBean.setOwd_z_answer_desc(comment);
                        if (qaDetailsLevelTwo.getData().getOwd_z_answer()==null){
                            List<QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean.OwdZAnswerBean> list=new ArrayList<>();
                            list.add(owdZAnswerBean);
                            qaDetailsLevelTwo.getData().setOwd_z_answer(list);
                        }else {
                            qaDetailsLevelTwo.getData().getOwd_z_answer().add(0,owdZAnswerBean);
                        }
                        // Only that one row is rebound, again offset by one for the header,
                        // because the item count does not change.
                        qaDetailsExpandableAdapter.notifyItemChanged(inputCommentBean.getPosition()+1);
                    }
                }, throwable -> ToastUtil.showShort("提交失败"));
    }

    /**
     * The id parameter here is the answer-detail owd_id passed by the urge click, not the question
     * id field. A success opens UrgeAnswerDialog, and failures are ignored.
     */
    public void urgeAnswer(String id){
        String uidString = SharedPreferenceUtil.getInstance().getUser().getUidString();
        qaDisposables.add(RetrofitSingleton.getInstance()
                .getsApiService()
                .putUrge(uidString,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    new UrgeAnswerDialog(context).show();
                }, throwable -> { }));
    }

    /**
     * Always requests page 1 with the constant page size. The success path rebuilds the header,
     * the wait timer, the urge bar, the expand toggle and the answer tree, in that order.
     */
    private void getData() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        qaDisposables.add(RetrofitSingleton.getInstance()
                .getsApiService()
                .getQaList(id,uid+"",1,Constants.EACH_PAGE_REQUEST_NUMBER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(qaListBean -> {

                    // Stops the refresh spinner on both success and failure; when the load came
                    // from onCreate rather than a swipe, nothing is refreshing and the call is
                    // skipped.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    this.qaListBean=qaListBean;

                    tvTitle.setText(qaListBean.getData().getQst_one_detail().getOwd_title());
                    if (!TextUtils.isEmpty(qaListBean.getData().getQst_one_detail().getOwd_content())) {
                        tvContent.setVisibility(View.VISIBLE);
                        tvContent.setText( Html.fromHtml(qaListBean.getData().getQst_one_detail().getOwd_content(),
                                new TvImageGetter(context, tvContent,
                                        context.getResources().getDimension(R.dimen.base32dp)),
                                null));
                    } else {
                        tvContent.setVisibility(View.GONE);
                    }

                    if (TextUtils.isEmpty(qaListBean.getData().getQst_one_detail().getOwd_tiwen_image())){
                        ImageLoader.load(context,R.drawable.defaultuser, ivHeader);
                    }else {
                        ImageLoader.load(context,qaListBean.getData().getQst_one_detail().getOwd_tiwen_image(), ivHeader);
                    }
                    tvTagName.setText(qaListBean.getData().getQst_one_detail().getOwd_tag_type_name());
                    String nickname = qaListBean.getData().getQst_one_detail().getOwd_tiwen_name();

                    // Names of up to three characters are shown whole, and longer ones are cut to
                    // two characters plus an ellipsis: "abcd" becomes "ab...". A null name reaches
                    // setText unchanged.
                    if (nickname == null || nickname.length() <= 3) {
                        tvNickName.setText(nickname);
                    } else {
                        tvNickName.setText(nickname.substring(0, 2) + "...");
                    }

                    // owd_ctime is a Unix time in seconds, the same value the wait timer and the
                    // urge check subtract from the current second.
                    tvCtime.setText(MyTimeUtils.TimeStamp2date("yyyy-MM-dd HH:mm", Long.parseLong(qaListBean.getData().getQst_one_detail().getOwd_ctime())));

                    if (qaListBean.getData().getQst_one_detail().getOwd_answer_infos()==null
                            || qaListBean.getData().getQst_one_detail().getOwd_answer_infos().size()==0){
                        llWait.setVisibility(View.VISIBLE);

                        // With no answers the wait label is shown and the ticking runnable started
                        // once. When answers appear on a later refresh, the runnable is removed
                        // and the flag reset so a later return to zero answers can start it again.
                        if (!post){
                            post = handler.post(runnable);
                        }

                    }else {
                        llWait.setVisibility(View.GONE);
                        if (post){
                            handler.removeCallbacks(runnable);
                            post = false;
                        }

                    }

                    //当前时间-提问时间>=3600 && 未催过单
                    Long mStamp=System.currentTimeMillis()/1000;
                    // For example, a ctime of 1000 and a current second of 4600 give 3600, so the
                    // urge bar shows unless owd_is_asked is "1". Any other owd_is_asked value,
                    // including null, counts as not yet urged.
                    if (mStamp - Long.parseLong(qaListBean.getData().getQst_one_detail().getOwd_ctime())>=3600
                            && !"1".equals(qaListBean.getData().getQst_one_detail().getOwd_is_asked())){
                        llWaitUrge.setVisibility(View.VISIBLE);
                    }else {
                        llWaitUrge.setVisibility(View.GONE);
                    }

                    //标题被截断或有正文时显示展开收起按钮
                    tvTitle.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the title view so it runs after layout, when getLayout
                            // reflects the new text. A positive ellipsis count on the last line
                            // means the title was cut off.
                            Layout layout = tvTitle.getLayout();
                            int lines = layout.getEllipsisCount(tvTitle.getLineCount() - 1);
                            if (lines > 0) {
                                tvOpenClose.setVisibility(View.VISIBLE);
                                tvContent.setVisibility(View.GONE);
                            } else {
                                // An untruncated title still gets the toggle when a body exists,
                                // starting collapsed with the body hidden. Only a title with no
                                // truncation and no body hides the toggle and leaves the body
                                // visible.
                                if (!TextUtils.isEmpty(qaListBean.getData().getQst_one_detail().getOwd_content())) {
                                    tvOpenClose.setVisibility(View.VISIBLE);
                                    tvContent.setVisibility(View.GONE);
                                } else {
                                    tvOpenClose.setVisibility(View.GONE);
                                    tvContent.setVisibility(View.VISIBLE);
                                }
                            }


                        }
                    });

                    // A null answer list leaves qaList untouched, so the previous entries stay on
                    // screen. An empty list clears it and notifies, leaving only the header.
                    if (qaListBean.getData().getQst_one_detail().getOwd_answer_infos()!=null){
                        qaList.clear();
                        for (int i = 0; i < qaListBean.getData().getQst_one_detail().getOwd_answer_infos().size(); i++) {
                            QaDetailsLevelOne qaDetailsLevelOne=new QaDetailsLevelOne(qaListBean.getData().getQst_one_detail().getOwd_answer_infos().get(i));
                            // An answer with no follow-up list is added as a bare level-one item.
                            // Otherwise each follow-up becomes a level-two child carrying the
                            // asker's name and avatar plus the answer author's, so the adapter can
                            // show who asked and who answered.
                            if (qaListBean.getData().getQst_one_detail().getOwd_answer_infos().get(i).getOwd_zhuiwens()==null ){
                                qaList.add(qaDetailsLevelOne);
                            }else {
                                for (int j = 0; j < qaListBean.getData().getQst_one_detail().getOwd_answer_infos().get(i).getOwd_zhuiwens().size(); j++) {
                                    QaDetailsLevelTwo qaDetailsLevelTwo=new QaDetailsLevelTwo(qaListBean.getData().getQst_one_detail().getOwd_answer_infos().get(i).getOwd_zhuiwens().get(j));
                                    qaDetailsLevelTwo.setNickname(qaListBean.getData().getQst_one_detail().getOwd_tiwen_name());
                                    qaDetailsLevelTwo.setHeader_url(qaListBean.getData().getQst_one_detail().getOwd_tiwen_image());
                                    qaDetailsLevelTwo.setChildren_name(qaListBean.getData().getQst_one_detail().getOwd_answer_infos().get(i).getOwd_answer_name());
                                    qaDetailsLevelTwo.setChildren_header(qaListBean.getData().getQst_one_detail().getOwd_answer_infos().get(i).getOwd_answer_image());
                                    qaDetailsLevelOne.addSubItem(qaDetailsLevelTwo);
                                }
                                qaList.add(qaDetailsLevelOne);
                            }

                        }
                        // One full notify after the rebuild, since the tree and the item count may
                        // both have changed.
                        qaDetailsExpandableAdapter.notifyDataSetChanged();
                    }
                }, throwable -> {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }));
    }

    /**
     * The listener fires on every global layout of the root. It treats more than 300 pixels
     * between the root view's height and the bottom of the visible frame as the soft keyboard
     * being open.
     */
    private void controlKeyboardLayout(final View root) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> {
                    Rect rect = new Rect();
                    // 获取root在窗体的可视区域
                    root.getWindowVisibleDisplayFrame(rect);
                    // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                    int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                    // 若不可视区域高度大于300，则键盘显示
                    if (rootInvisibleHeight > 300) {
                        //显示软键盘时
                        llBottomInput.setVisibility(View.VISIBLE);
                        // While the keyboard is open, the bottom input bar and the transparent
                        // layer are shown and the answer button is hidden; closing the keyboard
                        // reverses all three.
                        rlTransparent.setVisibility(View.VISIBLE);
                        //隐藏 回答问题按钮
                        btnToAnswer.setVisibility(View.GONE);

                    } else {
                        //隐藏软键盘时
                        llBottomInput.setVisibility(View.GONE);
                        rlTransparent.setVisibility(View.GONE);
                        //显示 回答问题按钮
                        btnToAnswer.setVisibility(View.VISIBLE);

                        // Closing the keyboard clears the field, so an unsent draft is lost
                        // whenever the keyboard hides.
                        etPutQuestion.setText("");
                    }

                });


    }

     @Override
     public boolean dispatchTouchEvent(MotionEvent ev) {
             // Each touch-down is first passed, with the bottom input bar, to
             // SystemUtils.hideKeyboard. The event is then dispatched as usual, so child views
             // still receive it.
             switch (ev.getAction()) {
                 case MotionEvent.ACTION_DOWN:
                 SystemUtils.hideKeyboard(ev,llBottomInput);
                 break;
            }
         return super.dispatchTouchEvent(ev);
    }

     /**
      * Removing the callbacks ends the self-rescheduling chain, which would otherwise keep the
      * Handler posting after the activity is gone. Clearing the disposables stops pending load and
      * urge callbacks from touching views after destroy.
      */
     @Override
    protected void onDestroy() {
         //将Runnable中的回调去除
        handler.removeCallbacks(runnable);
        qaDisposables.clear();
        super.onDestroy();
    }
}
