/*
 * Shows one course question with its paged answers. onCreate takes the question id and video
 * details from the intent, builds the list and its header in initview, then loads page one through
 * getData and the favorite state through getCourseFavoriteData. getData fills the header from the
 * first reply and appends later pages, while page, totalCount and currentCount decide in
 * onLoadMoreRequested whether another page is fetched. Pull-to-refresh and a successful answer
 * submission reset page to 1, and the options menu is rebuilt from isCollection on each
 * invalidation to toggle the favorite or open a share panel.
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
import com.ixneren.dxkt.modules.qa.adapter.QAdetailsAdapter;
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
 * Serves as the adapter's load-more listener, so the list calls onLoadMoreRequested when the user
 * scrolls to the end.
 */
public class CourseQADetailsActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.btn_answer)
    Button btnAnswer;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    private String id;
    private QAdetailsAdapter qAdetailsAdapter;
    /**
     * Keeps the same answers in the same order as the adapter, so click handling and the paging
     * counts can read positions and sizes from it.
     */
    private ArrayList<CourseQAListBean.DataBean.QstCommentsBeanX> listData = new ArrayList<>();
    private Context context;
    /**
     * Request code for the answer form; onActivityResult matches it to reload after a submission.
     */
    public static final int TO_COURSE_PUTA = 103;
    private CircleImageView ivHeader;
    private TextView tvSource;
    private TextView tvTitle;
    private TextView tvNickname;
    private TextView tvTime;
    private TextView tvDescription;
    private ImageView ivShowDescription;
    private RelativeLayout rlShowDescription;
    private TextView tvAnswerNum;
    /**
     * Holds the page-1 reply, which supplies the question fields. It stays null until that reply
     * arrives, so every handler that reads it checks for null first.
     */
    private CourseQAListBean mCourseQAListBean;
    /**
     * Drives the favorite icon in onPrepareOptionsMenu and picks whether the menu item adds or
     * removes the favorite.
     */
    private boolean isCollection = false;
    /**
     * Next page to request, starting at 1. It only grows after a non-empty reply, so a failed or
     * empty load asks for the same page again.
     */
    private int page = 1;
    private String vid;
    private String video_title;
    private String video_imageurl;
    /**
     * Whether the description is shown in full with images or collapsed to one line without them.
     */
    private boolean isExpand = false;
    /**
     * Either equals currentCount, which means no more pages, or exceeds it by one to allow another
     * fetch.
     */
    private int totalCount;
    /**
     * Both counts start at 0, so a load-more before any reply sees 0 >= 0 and ends loading.
     */
    private int currentCount;
    /**
     * Holds only the answer-list requests, which onDestroy disposes.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initview must run before getData, because the reply handler writes into the adapter and
        // the header views that initview creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qadetails);
        context = this;
        initToolbar("问答");
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The question id used by the list request and the favorite calls. "kid" is the video id,
        // used by the reply screen and the share links.
        id = intent.getStringExtra("id");
        vid = intent.getStringExtra("kid");
        video_title = intent.getStringExtra("video_title");
        video_imageurl = intent.getStringExtra("video_image");
        initview();
        getData();
        getCourseFavoriteData();
    }

    /**
     * Fetches one page of answers for the question as the saved user, who is sent as a decimal
     * string. The reply's first data element holds the question and that page's answers.
     */
    private void getData() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        mDisposables.add(RetrofitSingleton.getInstance()
                .getsApiService()
                .getCourseQAData(null, null, "1", page, Constants.EACH_PAGE_REQUEST_NUMBER, id, uid + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(courseQaListBean -> {
                    // Re-enables pull-to-refresh, which onLoadMoreRequested turns off while a page
                    // is pending, and stops any refresh spinner.
                    swiperefreshlayout.setEnabled(true);
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                    // An empty reply on page 1 changes nothing, leaving the header and list as
                    // they were.
                    if (courseQaListBean.getData() != null && courseQaListBean.getData().size() != 0) {
                        // Page 1, from the first load, a refresh or a post-answer reload, replaces
                        // the list and refills the whole header.
                        if (page == 1) {
                            mCourseQAListBean = courseQaListBean;
                            listData.clear();
                            // The adapter and listData are both filled from the reply, so click
                            // positions and counts match what is shown.
                            qAdetailsAdapter.setNewData(courseQaListBean.getData().get(0).getQst_comments());
                            listData.addAll(courseQaListBean.getData().get(0).getQst_comments());
                            tvAnswerNum.setText("共有" + courseQaListBean.getData().get(0).getQst_comment_count() + "条回答");
                            if (!TextUtils.isEmpty(courseQaListBean.getData().get(0).getUser_headimg())) {
                                Glide.with(CourseQADetailsActivity.this.context)
                                        .load(courseQaListBean.getData().get(0).getUser_headimg())
                                        .into(ivHeader);
                            } else {
                                Glide.with(CourseQADetailsActivity.this.context)
                                        .load(R.mipmap.head)
                                        .into(ivHeader);
                            }
                            tvSource.setText(courseQaListBean.getData().get(0).getQst_source());
                            if (TextUtils.isEmpty(courseQaListBean.getData().get(0).getQst_title())) {
                                tvTitle.setText("");
                                tvTitle.setVisibility(View.GONE);
                            } else {
                                tvTitle.setText(courseQaListBean.getData().get(0).getQst_title());
                                tvTitle.setVisibility(View.VISIBLE);
                            }

                            tvNickname.setText(courseQaListBean.getData().get(0).getUser_name());
                            // ctime is a numeric timestamp string, parsed to long and formatted as
                            // year, month, day, hour and minute.
                            tvTime.setText(MyTimeUtils.TimeStamp2date("yyyy年MM月dd日 HH:mm",
                                    Long.parseLong(courseQaListBean.getData().get(0).getCtime())));
                            String qst_description = courseQaListBean.getData().get(0).getQst_description();
                            if (TextUtils.isEmpty(qst_description)) {
                                tvDescription.setVisibility(View.GONE);
                                rlShowDescription.setVisibility(View.GONE);
                            } else {
                                tvDescription.setVisibility(View.VISIBLE);
                                // The description always starts collapsed to one ellipsized line,
                                // and the expander row toggles it.
                                tvDescription.setMaxLines(1);
                                tvDescription.setEllipsize(TextUtils.TruncateAt.END);
                                if (qst_description.contains("<img")) {
                                    // The collapsed form drops every img tag with a non-greedy
                                    // match, so "ab<img src='x'>cd" becomes "abcd".
                                    String s = qst_description.replaceAll("<img src(.*?)>", "");
                                    if (TextUtils.isEmpty(s)) {
                                        tvDescription.setText(s);
                                    } else {
                                        tvDescription.setText(s);
                                    }
                                } else {
                                    tvDescription.setText(qst_description);
                                    TextPaint mTextPaint = tvDescription.getPaint(); // 控件的画笔，用于计算Text的宽度
                                    mTextPaint.setTextSize(tvDescription.getTextSize()); // 传入布局中的字体大小

                                    // qst_description为被计算的文本，mTextPaint 为控件画笔
                                    int mTextViewWidth = (int) mTextPaint.measureText(qst_description);
                                    // Available width is the screen width minus 15dp padding on
                                    // each side. At density 3 on a 1080px screen that is 1080 - 90
                                    // = 990px, so text measuring 1200px shows the expander row.
                                    int i = DensityUtil.getScreenWidth(CourseQADetailsActivity.this.context) - DensityUtil.dp2px(CourseQADetailsActivity.this.context, 15 * 2);
                                    if (mTextViewWidth > i) {
                                        rlShowDescription.setVisibility(View.VISIBLE);
                                    } else {
                                        rlShowDescription.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // Later pages are appended to both the adapter and listData, and the
                            // load-more footer is released.
                            qAdetailsAdapter.addData(courseQaListBean.getData().get(0).getQst_comments());
                            qAdetailsAdapter.loadMoreComplete();
                            listData.addAll(courseQaListBean.getData().get(0).getQst_comments());
                        }
                        // Increments only after a non-empty reply, so the next load-more asks for
                        // the following page.
                        page++;
                        // The count is one above the loaded answers only when the reply holds a
                        // full page of 10 answers. Otherwise paging stops.
                        if (courseQaListBean.getData().get(0).getQst_comments().size() < Constants.EACH_PAGE_REQUEST_NUMBER) {
                            totalCount = listData.size();
                        } else {
                            totalCount = listData.size() + 1;
                        }
                        currentCount = listData.size();
                    } else if (page > 1) {
                        qAdetailsAdapter.loadMoreEnd(false);
                    }
                }, throwable -> {
                    swiperefreshlayout.setEnabled(true);
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                    // Only load-more failures show the footer's failure state. On page 1 the
                    // refresh spinner was already stopped above, and page stays unchanged so a
                    // retry asks again.
                    if (page > 1) {
                        qAdetailsAdapter.loadMoreFail();
                    }
                }));
    }

    private void initview() {
        // A refresh resets paging so the next reply replaces the list and header.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recycleview.setLayoutManager(manager);
        // Turned off so the list does not take part in nested scrolling with a scrolling parent.
        recycleview.setNestedScrollingEnabled(false);
        recycleview.setHasFixedSize(false);
        // The adapter starts on listData's empty list, and the first reply replaces its data.
        qAdetailsAdapter = new QAdetailsAdapter(R.layout.item_qadetails_answer, listData, context);
        qAdetailsAdapter.setEnableLoadMore(true);
        qAdetailsAdapter.setLoadMoreView(new RecycleviewCustomLoadMoreView());
        // Wires this activity as the load-more listener for this RecyclerView.
        qAdetailsAdapter.setOnLoadMoreListener(this, recycleview);
        qAdetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the answer's own detail screen, passing that answer's id plus the video
                // details so that screen can share them too.
                Intent intent = new Intent(context, QADetailsSecondActivity.class);
                intent.putExtra("id", listData.get(position).getId());
                intent.putExtra("kid", vid);
                intent.putExtra("video_title", video_title);
                intent.putExtra("video_image", video_imageurl);
                startActivity(intent);
            }
        });
        recycleview.setAdapter(qAdetailsAdapter);
        // The header holds the question itself: asker, source, title, time, description and answer
        // count, all filled by getData on page 1.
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
        // Toggles the description between one stripped line and the full HTML. It does nothing
        // until page 1 has loaded.
        rlShowDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCourseQAListBean == null) {
                    return;
                }
                String qst_description = mCourseQAListBean.getData().get(0).getQst_description();
                if (!TextUtils.isEmpty(qst_description)) {
                    if (isExpand) {
                        isExpand = false;
                        tvDescription.setMaxLines(1);
                        tvDescription.setEllipsize(TextUtils.TruncateAt.END);
                        ivShowDescription.setImageResource(R.mipmap.question_drop_down);
                        if (qst_description.contains("<img")) {
                            String s = qst_description.replaceAll("<img src(.*?)>", "");
                            if (TextUtils.isEmpty(s)) {
                                tvDescription.setText(s);
                            } else {
                                tvDescription.setText(s);
                            }
                        } else {
                            tvDescription.setText(qst_description);
                        }
                    } else {
                        isExpand = true;
                        ivShowDescription.setImageResource(R.mipmap.question_drop_up);
                        // Expanding removes the line limit and renders the description as HTML.
                        // TvImageGetter loads its images into tvDescription using the base32dp
                        // dimension.
                        tvDescription.setMaxLines(Integer.MAX_VALUE);
                        tvDescription.setEllipsize(null);
                        tvDescription.setText(Html.fromHtml(qst_description, new TvImageGetter(context, tvDescription,
                                context.getResources().getDimension(R.dimen.base32dp)), null));
                    }
                }

            }
        });
        qAdetailsAdapter.setHeaderView(headerView);
    }


    @OnClick({R.id.btn_answer})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.btn_answer:
                // Until the question has loaded there is no oid or question id to send, so the tap
                // is ignored.
                if (mCourseQAListBean == null) {
                    break;
                }
                Intent intent = new Intent(context, CoursePutQuestionActivity.class);
                // The answer form gets the question's oid as "id", type 2, and the question id as
                // "parent_id". It reports success back through onActivityResult.
                intent.putExtra("id", mCourseQAListBean.getData().get(0).getOid());
                intent.putExtra("type", 2);
                intent.putExtra("parent_id", mCourseQAListBean.getData().get(0).getId());
                startActivityForResult(intent, TO_COURSE_PUTA);
                break;
        }
    }

    /**
     * 获取课程收藏信息
     */
    private void getCourseFavoriteData() {
        // Asks whether the user has favorited this question, sending uid, question id and the
        // fixed arguments "3" and "dxkt". Only a reply with flag 1 updates isCollection and the
        // menu, and errors are ignored.
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        RetrofitSingleton.getInstance().getsApiService().getCourseFavoriteData(uid + "", id, "3", "dxkt")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        int flag = jsonObject.get("flag").getAsInt();
                        // isCollection is set and the menu invalidated in both branches, so the
                        // icon follows the server's data boolean.
                        if (flag == 1) {
                            boolean isCollect = jsonObject.get("data").getAsBoolean();
                            if (isCollect) {
                                isCollection = true;
                                supportInvalidateOptionsMenu();
                            } else {
                                isCollection = false;
                                supportInvalidateOptionsMenu();
                            }

                        }
                    }
                }, throwable -> {
                });
    }

    /**
     * 收藏课程(问答id即评论id)
     */
    private void favoriteCourseData() {
        // The request needs the loaded question's id, so it is skipped before page 1 arrives.
        if (mCourseQAListBean == null) {
            return;
        }
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        RetrofitSingleton.getInstance().getsApiService().favoriteCourseData(uid + "", id,
                mCourseQAListBean.getData().get(0).getId(), "3", "dxkt")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        int flag = jsonObject.get("flag").getAsInt();
                        if (flag == 1) {
                            ToastUtil.showShort("已收藏");
                            // The menu rebuild runs after this callback returns, so it already
                            // sees isCollection set to true on the next line.
                            supportInvalidateOptionsMenu();
                            isCollection = true;
                        }
                    }
                }, throwable -> {
                });


    }

    /**
     * 取消收藏课程
     */
    private void removeFavoriteCourseData() {
        // Unlike adding a favorite, removal sends only the uid and the question id with the fixed
        // arguments, so it does not wait for page 1.
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        RetrofitSingleton.getInstance().getsApiService().removeFavoriteCourseData(uid + "", id, "3", "dxkt")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        int flag = jsonObject.get("flag").getAsInt();
                        if (flag == 1) {
                            ToastUtil.showShort("取消收藏");
                            supportInvalidateOptionsMenu();
                            isCollection = false;
                        }
                    }
                }, throwable -> {
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The ids 202 and 302 must match the ones added in onPrepareOptionsMenu. 202 flips the
        // favorite according to isCollection.
        switch (item.getItemId()) {
            case 202:
                if (isCollection) {
                    removeFavoriteCourseData();
                } else {
                    favoriteCourseData();
                }
                return true;
            case 302:
                ToastUtil.showShort("分享");
                showShare();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with is_success true reloads from page 1 so a new answer appears. Any
        // other result keeps the list.
        if (requestCode == TO_COURSE_PUTA) {
            if (data != null) {
                boolean success = data.getBooleanExtra("is_success", false);
                if (success) {
                    page=1;
                    getData();
                }
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 菜单项数目有变化时一定要先清空并重新add新的菜单项
        // 清空菜单
        menu.clear();
        if (isCollection) {
            // The favorite item has the same id and title in both branches, and only the icon
            // shows whether it is saved.
            menu.add(201, 202, 100, "收藏").setIcon(R.mipmap.course_qa_collect_f)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else {
            menu.add(201, 202, 100, "收藏").setIcon(R.mipmap.course_qa_collect_n)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        // Sharing needs the video title as its share title, so the item is only added when one was
        // passed in.
        if (!TextUtils.isEmpty(video_title)) {
            menu.add(301, 302, 101, "分享").setIcon(R.mipmap.course_qa_share)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        return super.onPrepareOptionsMenu(menu);

    }

    /**
     * 分享
     */
    private void showShare() {
        // The share text uses the question's title and asker, so sharing waits until page 1 has
        // loaded.
        if (mCourseQAListBean == null) {
            return;
        }
        String describe = "";
        String uidString = SharedPreferenceUtil.getInstance().getUser().getUidString();
        // The wording depends on whether the current user asked the question, compared by uid
        // string.
        if (uidString.equals(mCourseQAListBean.getData().get(0).getUid())) {
            describe = "我在知行课堂问了一个问题，请你来回答:" + mCourseQAListBean.getData().get(0).getQst_title();
        } else {
            describe = "我在知行课堂发现了一个课程问答，挺有挑战的，请你来回答:" + mCourseQAListBean.getData().get(0).getQst_title();
        }
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(video_title);
        // titleUrl跳转链接
        oks.setTitleUrl("http://www.learning.example/course/detail/" + vid);
        // text是分享文本
        oks.setText(describe);
        // imageUrl是网络图片的url地址
        oks.setImageUrl(video_imageurl);
        // url是分享的链接
        oks.setUrl("http://www.learning.example/course/detail/" + vid);
        // comment是对这条分享的评论
        oks.setComment(describe);
        // site是分享此内容的网站名称
        oks.setSite(getString(com.chad.library.R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.learning.example/course/detail/" + vid);

        // 启动分享GUI
        oks.show(this);

    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled until the next page's reply arrives (or at once when no page
        // is needed), so a refresh cannot reset page while that page is pending.
        swiperefreshlayout.setEnabled(false);
        // The check runs after a 1000 ms delay. If every loaded page was full, currentCount is
        // below totalCount and the next page is fetched; otherwise the footer ends and refresh is
        // turned back on.
        recycleview.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentCount >= totalCount) {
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
        // Disposing stops pending page replies from touching views after the activity is gone.
        mDisposables.dispose();
        super.onDestroy();
    }
}
