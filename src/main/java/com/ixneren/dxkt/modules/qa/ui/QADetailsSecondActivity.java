/*
 * Shows one question thread: a header with the asker, title, time and a collapsible description,
 * followed by a paged list of replies fetched from the API service. onCreate reads the question id
 * and video extras, builds the list and header in initview, then starts the reply fetch and the
 * favorite-status fetch. getData serves refresh, load-more and the reload after answering, and the
 * shared page field decides which: page 1 replaces the list and fills the header, later pages
 * append. The favorite flag isCollection drives the toolbar menu through
 * supportInvalidateOptionsMenu, and every network subscription is held in one CompositeDisposable
 * that onDestroy disposes.
 */
package com.ixneren.dxkt.modules.qa.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.view.TvImageGetter;
import com.ixneren.dxkt.modules.qa.adapter.QAdetailsSecondAdapter;
import com.ixneren.dxkt.modules.qa.bean.CourseQAListBean;
import com.ixneren.dxkt.modules.studycenter.ui.RecycleviewCustomLoadMoreView;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Registered as the adapter's load-more listener, so the adapter calls onLoadMoreRequested when
 * the reply list is scrolled to its end.
 */
public class QADetailsSecondActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Question id from the launching intent; it is the filter for getCourseQAData and the key sent
     * with every favorite request.
     */
    private String id;
    /**
     * Read from the "kid" extra and used only to build the share links.
     */
    private String vid;
    private String video_title;
    private String video_imageurl;
    @BindView(R.id.btn_answer)
    Button btnAnswer;
    private QAdetailsSecondAdapter qAdetailsAdapter;
    /**
     * Mirror of every reply loaded so far; its size feeds currentCount and totalCount, and it is
     * kept in step with the adapter by its own clear and addAll calls next to setNewData and
     * addData.
     */
    private ArrayList<CourseQAListBean.DataBean.QstCommentsBeanX> listData = new ArrayList<>();
    /**
     * First-page response; null until it arrives, and the description toggle, answer button,
     * favorite and share actions all return early while it is null.
     */
    private CourseQAListBean mCourseQAListBean;
    private Context context;
    private TextView tvSource;
    private CircleImageView ivHeader;
    private TextView tvTitle;
    private TextView tvNickname;
    private TextView tvTime;
    private TextView tvDescription;
    private ImageView ivShowDescription;
    private TextView tvAnswerNum;
    private boolean isCollection = false;
    /**
     * Next page to request; starts at 1, is reset to 1 by pull-to-refresh and by a successful
     * answer, and advances only after a non-empty response.
     */
    private int page = 1;
    /**
     * Both counts start at 0, so a load-more requested before any response arrives ends the list
     * at once.
     */
    private int totalCount;
    private int currentCount;
    private boolean isExpand = false;
    private RelativeLayout rlShowDescription;
    /**
     * Request code that lets onActivityResult recognise the return from CoursePutQuestionActivity.
     */
    public static final int TO_COURSE_PUTA = 103;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Kept so onDestroy can remove a load-more run that is still waiting on its delay.
     */
    private Runnable loadMoreTask;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.recycleview)
    RecyclerView recycleview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qadetails);
        context = this;
        initToolbar("问答");
        // Binding has to follow setContentView so the annotated views exist, and precede initview,
        // which uses swiperefreshlayout and recycleview.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        vid = intent.getStringExtra("kid");
        video_title = intent.getStringExtra("video_title");
        video_imageurl = intent.getStringExtra("video_image");
        // The list and header views must exist before getData, because its response handler writes
        // straight into them.
        initview();
        getData();
        getCourseFavoriteData();
    }

    private void getData() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        // Sends the page number, the page size constant, the question id and the user id as a
        // string; the request runs on the io scheduler and the result is handled on the main
        // thread because the handler updates views.
        mDisposables.add(RetrofitSingleton.getInstance().getsApiService().getCourseQAData(null, null, "1",
                page,Constants.EACH_PAGE_REQUEST_NUMBER,id,""+uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(courseQAListBean -> {
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                    // Re-enables pull-to-refresh, which onLoadMoreRequested turns off while a load
                    // is pending.
                    swiperefreshlayout.setEnabled(true);
                    // An empty or missing data list changes nothing on page 1; on a later page it
                    // ends the load-more footer, and page is not advanced in either case.
                    if(courseQAListBean.getData() == null || courseQAListBean.getData().size() == 0){
                        if (page > 1) {
                            qAdetailsAdapter.loadMoreEnd(false);
                        }
                        return;
                    }
                    // Only the first element of data is read; it carries the question fields and
                    // its replies.
                    if (page == 1) {
                        mCourseQAListBean = courseQAListBean;
                        listData.clear();
                        qAdetailsAdapter.setNewData(courseQAListBean.getData().get(0).getQst_comments());
                        listData.addAll(courseQAListBean.getData().get(0).getQst_comments());
                        // The answer count comes from the server's total field, not from the
                        // number of replies loaded.
                        tvAnswerNum.setText("共有" + courseQAListBean.getData().get(0).getQst_comment_count() + "条回答");
                        if (!TextUtils.isEmpty(courseQAListBean.getData().get(0).getUser_headimg())) {
                            Glide.with(context).load(courseQAListBean.getData().get(0).getUser_headimg()).into(ivHeader);
                        } else {
                            Glide.with(context).load(R.mipmap.head).into(ivHeader);
                        }
                        tvSource.setText(courseQAListBean.getData().get(0).getQst_source());
                        if (TextUtils.isEmpty(courseQAListBean.getData().get(0).getQst_title())) {
                            tvTitle.setText("");
                            tvTitle.setVisibility(View.GONE);
                        } else {
                            tvTitle.setText(courseQAListBean.getData().get(0).getQst_title());
                            tvTitle.setVisibility(View.VISIBLE);
                        }
                        tvNickname.setText(courseQAListBean.getData().get(0).getUser_name());

                        tvTime.setText(MyTimeUtils.TimeStamp2date("yyyy年MM月dd日 HH:mm", Long.parseLong(courseQAListBean.getData().get(0).getCtime())));
                        String qst_description = courseQAListBean.getData().get(0).getQst_description();
                        if(TextUtils.isEmpty(qst_description)){
                            tvDescription.setVisibility(View.GONE);
                            rlShowDescription.setVisibility(View.GONE);
                        }else {
                            tvDescription.setVisibility(View.VISIBLE);
                            // Each first-page load shows the description collapsed to one line
                            // with an ellipsis.
                            tvDescription.setMaxLines(1);
                            tvDescription.setEllipsize(TextUtils.TruncateAt.END);
                            if(qst_description.contains("<img")){
                                // The non-greedy pattern removes each tag that starts with "<img
                                // src" up to its first ">", so "a<img src=\"x\">b" becomes "ab";
                                // this branch does not measure the width or change the toggle's
                                // visibility.
                                String s = qst_description.replaceAll("<img src(.*?)>", "");
                                 if (!TextUtils.isEmpty(s)) {
                                    tvDescription.setText(s);
                                } else {
                                    tvDescription.setText(s);
                                }
                            }else {
                                tvDescription.setText(qst_description);
                                //计算问题描述宽度是否大于给定宽度
                                TextPaint mTextPaint = tvDescription.getPaint();
                                // The paint is the TextView's own, so measuring with the view's
                                // text size gives the width the full description would take on one
                                // line.
                                mTextPaint.setTextSize(tvDescription.getTextSize());
                                int mTextViewWidth = (int) mTextPaint.measureText(qst_description);
                                // Available width is the screen width minus 30dp; on a 1080px
                                // screen at density 3 that is 1080 - 90 = 990px, so a description
                                // measuring 1200px shows the expand toggle and one measuring 800px
                                // hides it.
                                int i = DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 30);
                                if (mTextViewWidth > i) {
                                    rlShowDescription.setVisibility(View.VISIBLE);
                                } else {
                                    rlShowDescription.setVisibility(View.GONE);
                                }

                            }
                        }
                    } else {
                        // Later pages append their replies to both the adapter and the mirror list
                        // and clear the footer's loading state.
                        qAdetailsAdapter.addData(courseQAListBean.getData().get(0).getQst_comments());
                        qAdetailsAdapter.loadMoreComplete();
                        listData.addAll(courseQAListBean.getData().get(0).getQst_comments());
                    }
                    page++;
                    // With a full page of 10 replies, totalCount is set one past the loaded count
                    // to allow another fetch. Otherwise the two are equal and load-more ends.
                    if(courseQAListBean.getData().get(0).getQst_comments().size() >= Constants.EACH_PAGE_REQUEST_NUMBER){
                        totalCount = listData.size() + 1;
                    }else {
                        totalCount = listData.size();
                    }
                    currentCount = listData.size();
                }, throwable -> {
                    // On failure the spinner stops and refresh is re-enabled; on later pages the
                    // footer shows a failure state, and since page was not advanced a retry asks
                    // for the same page.
                    swiperefreshlayout.setRefreshing(false);
                    swiperefreshlayout.setEnabled(true);
                    if (page > 1) {
                        qAdetailsAdapter.loadMoreFail();
                    }
                }));
    }

    private void initview() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the response handler replace the list and refill the
                // header instead of appending.
                page = 1;
                getData();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recycleview.setLayoutManager(manager);
        recycleview.setNestedScrollingEnabled(false);
        recycleview.setHasFixedSize(false);
        qAdetailsAdapter = new QAdetailsSecondAdapter(R.layout.item_qadetails_second_answer, listData,context);
        qAdetailsAdapter.setEnableLoadMore(true);
        qAdetailsAdapter.setLoadMoreView(new RecycleviewCustomLoadMoreView());
        // Passing the RecyclerView lets the adapter watch its scrolling and call
        // onLoadMoreRequested.
        qAdetailsAdapter.setOnLoadMoreListener(this,recycleview);
        recycleview.setAdapter(qAdetailsAdapter);
        // The header views are looked up once here and cached in fields, because getData fills
        // them on every first-page load.
        View headerView = LayoutInflater.from(context).inflate(R.layout.qadetails_header_view, null);
        tvSource = (TextView) headerView.findViewById(R.id.tv_source);
        ivHeader = (CircleImageView) headerView.findViewById(R.id.img_header);
        tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
        tvNickname = (TextView) headerView.findViewById(R.id.tv_nickname);
        tvTime = (TextView) headerView.findViewById(R.id.tv_time);
        tvDescription = (TextView) headerView.findViewById(R.id.tv_description);
        ivShowDescription = (ImageView) headerView.findViewById(R.id.iv_show_description);
        tvAnswerNum = (TextView) headerView.findViewById(R.id.tv_answer_num);
        rlShowDescription = (RelativeLayout) headerView.findViewById(R.id.rl_show_description);
        rlShowDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The toggle does nothing until the first page has loaded.
                    if (mCourseQAListBean == null) {
                        return;
                    }
                    String qst_description = mCourseQAListBean.getData().get(0).getQst_description();
                    if (!TextUtils.isEmpty(qst_description)) {
                        // Collapsing goes back to one ellipsized line showing plain text, with
                        // image tags stripped when present.
                        if (isExpand) {
                            isExpand = false;
                            tvDescription.setMaxLines(1);
                            tvDescription.setEllipsize(TextUtils.TruncateAt.END);
                            ivShowDescription.setImageResource(R.mipmap.question_drop_down);
                            if(qst_description.contains("<img")){
                                String s = qst_description.replaceAll("<img src(.*?)>", "");
                                if (!TextUtils.isEmpty(s)) {
                                    tvDescription.setText(s);
                                } else {
                                    tvDescription.setText(s);
                                }
                            }else {
                                tvDescription.setText(qst_description);
                            }

                        } else {
                            // Expanding removes the line limit and renders the description as
                            // HTML, with an image getter built from the TextView and a base32dp
                            // dimension so embedded images can be loaded into it.
                            isExpand = true;
                            ivShowDescription.setImageResource(R.mipmap.question_drop_up);
                            tvDescription.setMaxLines(Integer.MAX_VALUE);
                            tvDescription.setEllipsize(null);
                            tvDescription.setText(Html.fromHtml(qst_description,new TvImageGetter(context,tvDescription,context.getResources().getDimension(R.dimen.base32dp)),null));
                        }
                        }
            }});
        // The header is attached only after its views and click listener are set up.
        qAdetailsAdapter.setHeaderView(headerView);
    }

    /**
     * Opens CoursePutQuestionActivity with type 2, the question's oid as "id" and its id as
     * "parent_id", and waits for a result so the list can reload.
     */
    @OnClick({R.id.btn_answer})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.btn_answer: {
                // Ignored until the first page has loaded, since both extras come from that
                // response.
                if (mCourseQAListBean == null) {
                    break;
                }
                Intent intent = new Intent(context, CoursePutQuestionActivity.class);
                intent.putExtra("id", mCourseQAListBean.getData().get(0).getOid());
                intent.putExtra("type", 2);
                intent.putExtra("parent_id", mCourseQAListBean.getData().get(0).getId());
                startActivityForResult(intent, TO_COURSE_PUTA);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Asks whether the current user has favorited this question; when flag is 1, the boolean in
     * "data" sets isCollection and the menu is rebuilt to show the matching icon. Errors are
     * ignored, leaving isCollection false.
     */
    private void getCourseFavoriteData() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        mDisposables.add(RetrofitSingleton.getInstance().getsApiService().getCourseFavoriteData("" + uid, id, "3", "dxkt")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        int flag = jsonObject.get("flag").getAsInt();
                        if (flag == 1) {
                            boolean isCollect = jsonObject.get("data").getAsBoolean();
                            if (isCollect) {
                                isCollection = true;
                                QADetailsSecondActivity.this.supportInvalidateOptionsMenu();
                            } else {
                                isCollection = false;
                                QADetailsSecondActivity.this.supportInvalidateOptionsMenu();
                            }
                        }
                    }
                }, throwable -> {
                }));
    }

    /**
     * Adds a favorite using the question id from the first-page response, so it returns early
     * until that response exists; on flag 1 it shows a toast, rebuilds the menu and sets
     * isCollection.
     */
    private void favoriteCourseData() {
        if (mCourseQAListBean == null) {
            return;
        }
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        mDisposables.add(RetrofitSingleton.getInstance().getsApiService().favoriteCourseData("" + uid, id, mCourseQAListBean.getData().get(0).getId(), "3", "dxkt")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        int flag = jsonObject.get("flag").getAsInt();
                        if (flag == 1) {
                            ToastUtil.showShort("已收藏");
                            QADetailsSecondActivity.this.supportInvalidateOptionsMenu();
                            isCollection = true;
                        }
                    }
                }, throwable -> {
                }));
    }

    /**
     * Removes the favorite keyed by the question id; on flag 1 it shows a toast, rebuilds the menu
     * and clears isCollection.
     */
    private void removeFavoriteCourseData() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        mDisposables.add(RetrofitSingleton.getInstance().getsApiService().removeFavoriteCourseData("" + uid, id, "3", "dxkt")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        int flag = jsonObject.get("flag").getAsInt();
                        if (flag == 1) {
                            ToastUtil.showShort("取消收藏");
                            QADetailsSecondActivity.this.supportInvalidateOptionsMenu();
                            isCollection = false;
                        }
                    }
                }, throwable -> {
                }));
    }

    /**
     * Ids 202 and 302 are the favorite and share items added in onPrepareOptionsMenu; the favorite
     * item adds or removes depending on isCollection, and every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case 202:
                if (isCollection) {
                    removeFavoriteCourseData();
                } else {
                    favoriteCourseData();
                }
                break;
            case 302:
                ToastUtil.showShort("分享");
                showShare();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only when the answer screen returns a data intent with is_success
        // true, so the new reply and the updated count appear.
        if (requestCode == TO_COURSE_PUTA && data != null && data.getBooleanExtra("is_success", false)) {
            page = 1;
            getData();
        }
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {//创建完菜单后，出现前会被回调的方法，大多数情况下在此方法中进行动态菜单
        // The menu is rebuilt from scratch each time, so clearing first keeps items from doubling;
        // the favorite icon follows isCollection and the share item appears only when a video
        // title was passed in.
        menu.clear();
        if (isCollection) {
            menu.add(201, 202, 100, "收藏").setIcon(R.mipmap.course_qa_collect_f).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else {
            menu.add(201, 202, 100, "收藏").setIcon(R.mipmap.course_qa_collect_n).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        if (!TextUtils.isEmpty(video_title)) {
            menu.add(301, 302, 101, "分享").setIcon(R.mipmap.course_qa_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);//显示在actionbar上
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * 一键分享
     */
    private void showShare() {
        // Returns early until the first page has loaded, since the share text uses the question's
        // title and owner.
        if (mCourseQAListBean == null) {
            return;
        }
        String uidString = SharedPreferenceUtil.getInstance().getUser().getUidString();
        String describe;
        // The share text differs depending on whether the current user's id string equals the
        // question's uid, that is, whether the user asked the question.
        if (uidString.equals(mCourseQAListBean.getData().get(0).getUid())) {
            describe = "我在都学课堂问了一个问题，请你来回答:" + mCourseQAListBean.getData().get(0).getQst_title();
        } else {
            describe = "我在都学课堂发现了一个课程问答，挺有挑战的，请你来回答:" + mCourseQAListBean.getData().get(0).getQst_title();
        }
        // Title, image and site links come from the video extras and vid, while the text and
        // comment use the description built above.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        //分享标题
        oks.setTitle(video_title);
        //分享链接
        oks.setTitleUrl("http://www.ixneren.com/course/detail/" + vid);
        //分享内容
        oks.setText(describe);
        //网络图片
        oks.setImageUrl(video_imageurl);
        //分享链接
        oks.setUrl("http://www.ixneren.com/course/detail/" + vid);
        //评论
        oks.setComment(describe);
        //分享网站
        oks.setSite(getString(R.string.app_name));
        //网站地址
        oks.setSiteUrl("http://www.ixneren.com/course/detail/" + vid);
        oks.show(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is off while a load-more is pending, so a refresh cannot reset page
        // during the delay or the request. It is turned back on when the list has ended or when
        // the response arrives.
        swiperefreshlayout.setEnabled(false);
        // After a 1000ms delay the task compares the counts; with a page size of 10, a first page
        // of 10 replies leaves totalCount 11 and currentCount 10, so page 2 is fetched, and if
        // page 2 returns 4 both become 14 and the next request ends the list.
        recycleview.postDelayed(loadMoreTask = new Runnable() {
            @Override
            public void run() {
                if (currentCount >= totalCount) {
                    //数据全部加载完毕
                    qAdetailsAdapter.loadMoreEnd(false);
                    swiperefreshlayout.setEnabled(true);
                } else {
                    getData();
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending load-more run and disposing the subscriptions stops callbacks from
        // touching views after the activity is destroyed.
        recycleview.removeCallbacks(loadMoreTask);
        mDisposables.dispose();
        super.onDestroy();
    }
}
