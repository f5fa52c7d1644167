/*
 * Shows the user's course area: a profile header whose rank and study time swap on a timer, and
 * one of two course lists. The sectioned list (recycleviewDefault) is filled by getMyCourseDefault
 * from three separate requests: recent study, today's live courses and courses grouped by class.
 * The flat list (recycleview) gets paged, sorted and filtered courses from initData. The sort and
 * filter popups set orderby, page and filterList and then reload. Login events, pull-to-refresh
 * and load-more pick which list to reload by checking which RecyclerView is visible. Filter edits
 * are made on a serialized copy (list) and reach filterList only on confirm.
 */
package com.ixneren.dxkt.modules.studycenter.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.component.view.GlideRoundTransform;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseVideoCourseDetailActivity;
import com.ixneren.dxkt.modules.download.ui.DownloadManageActivity;
import com.ixneren.dxkt.modules.login.domain.LoginStateEvent;
import com.ixneren.dxkt.modules.login.ui.LoginActivity;
import com.ixneren.dxkt.modules.main.ui.MainActivity;
import com.ixneren.dxkt.modules.mycourse.ui.MyLearnRankActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.modules.personal.domain.UserInfo;
import com.ixneren.dxkt.modules.personal.ui.LearningProcessActivity;
import com.ixneren.dxkt.modules.personal.ui.PersonInfoActivity;
import com.ixneren.dxkt.modules.studycenter.adapter.FilterAdapter;
import com.ixneren.dxkt.modules.studycenter.adapter.HomeStudyCenterFragmentRecycleviewAdapter;
import com.ixneren.dxkt.modules.studycenter.adapter.SectionStudyCenterAdapter;
import com.ixneren.dxkt.modules.studycenter.adapter.SortSelectAdapter;
import com.ixneren.dxkt.modules.studycenter.adapter.StudyCenterBannerHolder;
import com.ixneren.dxkt.modules.studycenter.domain.CourseClassifyBean;
import com.ixneren.dxkt.modules.studycenter.domain.FilterBean;
import com.ixneren.dxkt.modules.studycenter.domain.LatelyStudyBean;
import com.ixneren.dxkt.modules.studycenter.domain.MyCourseBean;
import com.ixneren.dxkt.modules.studycenter.domain.SectionStudyCenterBean;
import com.ixneren.dxkt.modules.studycenter.domain.SortBean;
import com.ixneren.dxkt.modules.studycenter.domain.TodayLiveBean;
import com.ixneren.dxkt.modules.studyplan.ui.StudyPlanActivity;
import com.example.doxue.R;
import com.mbachina.version.view.PercentLemon;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的课程首页
 */

public class HomeStudyCenterFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Message code for the rank/study-time swap. The handler reposts this code to itself, so a
     * single send keeps the loop running.
     */
    private static final int UPDATE_STUDY_RANK_TIME = 1000;

    public static final String TAG = HomeStudyCenterFragment.class.getSimpleName();

    /**
     * Set to the host activity in onCreateView. Views, adapters, Glide calls and color lookups all
     * read it, so nothing in initView may run before that assignment.
     */
    protected Context context;

    @BindView(R.id.recycleview)
    RecyclerView recycleview;

    @BindView(R.id.recycleview_default)
    RecyclerView recycleviewDefault;

    @BindView(R.id.img_header)
    CircleImageView imHeader;

    @BindView(R.id.tv_nickname)
    TextView tvNickname;

    @BindView(R.id.tv_start_day)
    TextView tvStartDay;


    @BindView(R.id.tv_ranking)
    TextView tvRanking;

    @BindView(R.id.tv_study_time)
    TextView tvStudyTime;

    /**
     * Belongs to the flat list's empty view. initUserInfo changes its text and enables it only for
     * a logged-in user, so the click that switches MainActivity's pager works only in that state.
     */
    private TextView tvEmpty;

    //排版弹出框
    private PopupWindow sortPopupWindow;

    //筛选弹出框
    private PopupWindow screenPopupWindow;

    /**
     * Set by initUserInfo from the cached user and by the login event. While it is 0, the download
     * button, avatar and nickname open the login screen instead of their own pages.
     */
    private int loginState = 0; //登录状态：0 未登录/未绑定用户id,1 已登录

    /**
     * Only initData reads it, for the flat list. The sort popup, the filter confirm and the login
     * event each rewrite it before they reload.
     */
    private String orderby = "study";//排序依据，study-最近学习，purchase-最近购买

    @BindView(R.id.tv_course_sort)
    TextView tvCourseSort;

    @BindView(R.id.img_sort_arrow)
    ImageView courseSortArrow;

    @BindView(R.id.rl_course_sort)
    LinearLayout rlCourseSortRl;

    @BindView(R.id.rl_course_filter)
    LinearLayout rlCoursefilterRl;

    @BindView(R.id.rl_popuwindow)
    RelativeLayout rlCoursePopuwindow;

    @BindView(R.id.img_filter_arrow)
    ImageView coursefilterArrow;

    @BindView(R.id.tv_course_filter)
    TextView tvCoursefilter;

    @BindView(R.id.ll_course_sortandfilter)
    RelativeLayout llCourseSortFilter;

    //最近学习控件
    private RelativeLayout rlLatelyStudy;

    private TextView tvLatelyStudy;

    private ImageView ivLatelyStudy;

    //筛选弹窗的确定按钮是否被点击
    private boolean isSure;

    private RelativeLayout rlLatelyBuy;
    private TextView tvLatelyBuy;
    private ImageView ivLatelyBuy;
    private RelativeLayout rlLatelyInitLearn;
    private LinearLayout llLatelyStudy;
    private ImageView ivCover;
    private ImageView ivCourseSection;
    private TextView tvLatelyInitLearn;
    private ImageView ivLatelyInitLearn;
    private PercentLemon percentlemonProgress;
    private TextView tvLatelyStudyTitle;
    private TextView tvLatelyStudyDesc;
    private ConvenientBanner convenientBanner;

    private Animation showAnimation;
    private Animation goneAnimation;

    //我的课程 adapter
    private HomeStudyCenterFragmentRecycleviewAdapter recycleviewAdapter;

    private SectionStudyCenterAdapter sectionStudyCenterAdapter;

    //排版弹窗里面的adapter
    private SortSelectAdapter sortSelectAdapter;

    //筛选弹窗里面的adapter
    private FilterAdapter filterAdapter;

    /**
     * These five fields hold what the last initData call sent, and null means that group did not
     * filter. After confirm or dismiss, the filter label tint and the sort label are chosen from
     * them.
     */
    private String kctype;//课程类型

    private String cagegory;//课程分类

    private String subject;//科目类型

    private String studyRate;//学习进度类型

    private String expire;//过期状态

    /**
     * Read again from SharedPreferenceUtil before each request, so it follows the cached user
     * after login or logout. onCreateView treats 0 or less as a guest.
     */
    private int uid;

    /**
     * Holds the last recent-study reply so the header card's click can open that course. It is
     * assigned whatever the reply's flag is.
     */
    private LatelyStudyBean latelyStudyBean1;


    //已确认生效的筛选数据集合
    private ArrayList<FilterBean> filterList = new ArrayList<>();

    //筛选弹窗中正在编辑的临时数据集合
    private ArrayList<FilterBean> list = new ArrayList<>();

    //我的课程列表内容详情数据集合
    private ArrayList<MyCourseBean.DataBean> myCourseList;

    //轮播图课程详情集合
    private ArrayList<TodayLiveBean.DataBean.CourseBean> bannerList;

    //分类列表数据集合
    private List<SectionStudyCenterBean> mData = new ArrayList<>();

    //排序tab分类数据集合
    private ArrayList<SortBean> sortlist;

    private View view;

    //登录状态事件订阅
    private Disposable loginStateDisposable;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    //分页起始位置
    private int page = 1;
    //总条数
    private int totalCount;
    //当前获取的条数
    private int currentCount;

    /**
     * Flips which of tvRanking and tvStudyTime is visible, plays the show animation on the one
     * that appears and the gone animation on the other, then reposts after 3000 ms. initTimer
     * starts it and onDestroyView removes pending messages, which ends the loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_STUDY_RANK_TIME:
                    // The first message is sent with no delay, so it swaps whichever view the
                    // layout shows first.
                    if (tvStudyTime.getVisibility() == View.INVISIBLE) {
                        tvStudyTime.setVisibility(View.VISIBLE);
                        tvRanking.setVisibility(View.INVISIBLE);
                        tvRanking.startAnimation(goneAnimation);
                        tvStudyTime.startAnimation(showAnimation);
                        tvStudyTime.startAnimation(showAnimation);
                    } else {
                        tvStudyTime.setVisibility(View.INVISIBLE);
                        tvRanking.setVisibility(View.VISIBLE);
                        tvRanking.startAnimation(showAnimation);
                        tvStudyTime.startAnimation(goneAnimation);
                    }
                    // Reposting here keeps the cycle going. Only removeCallbacksAndMessages in
                    // onDestroyView stops it.
                    handler.sendEmptyMessageDelayed(UPDATE_STUDY_RANK_TIME, 3000);
                    break;
            }
        }
    };

    /**
     * Nothing is deferred to here. Loading starts in onCreateView, on login events, on resume and
     * on user gestures.
     */
    @Override
    protected void lazyLoad() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home_study_center, container, false);

        // Binding must come before initView and before any login event, because both touch the
        // @BindView fields.
        ButterKnife.bind(this, view);

        context = getActivity();

        // Both lists are created before initView because the flat adapter and the banner are built
        // over these exact instances. Later calls refill them in place.
        myCourseList = new ArrayList<>();

        bannerList = new ArrayList<>();

        // Fills filterList and its copy, list, before initView builds FilterAdapter over list.
        initFilterData();

        initRxBus();

        initView();

        // Chooses the first list. With no positive stored uid, the flat list loads with the
        // default filters; otherwise the sectioned view loads.
        uid = SharedPreferenceUtil.getInstance().getUser().getUid();

        if (uid <= 0) {
            recycleviewDefault.setVisibility(View.GONE);
            recycleview.setVisibility(View.VISIBLE);
            initData(filterList);
        } else {
            recycleviewDefault.setVisibility(View.VISIBLE);
            recycleview.setVisibility(View.GONE);
            getMyCourseDefault();
        }

        return view;
    }

    /**
     * Builds the four filter groups in the fixed order initData relies on: index 0 type, 1
     * subject, 2 study progress, 3 expiry. Each group's first item, 全部, is built with null as its
     * last argument. In the subject group, 提前面试 sits at index 1, the one slot initData sends as
     * cagegory instead of subject.
     */
    private void initFilterData() {
        //初始化筛选数据
        ArrayList<FilterBean.ItemsBean> kctype = new ArrayList<>();
        kctype.add(new FilterBean.ItemsBean("全部", 2, null));
        kctype.add(new FilterBean.ItemsBean("视频课程", 1, "1"));
        kctype.add(new FilterBean.ItemsBean("直播课程", 1, "2"));
        filterList.add(new FilterBean("类型", 1, kctype, 0));

        ArrayList<FilterBean.ItemsBean> subject = new ArrayList<>();
        subject.add(new FilterBean.ItemsBean("全部", 2, null));
        subject.add(new FilterBean.ItemsBean("提前面试", 1, "7"));
        subject.add(new FilterBean.ItemsBean("英语", 1, "1"));
        subject.add(new FilterBean.ItemsBean("数学", 1, "2"));
        subject.add(new FilterBean.ItemsBean("逻辑", 1, "4"));
        subject.add(new FilterBean.ItemsBean("写作", 1, "3"));
        filterList.add(new FilterBean("科目", 1, subject, 0));

        ArrayList<FilterBean.ItemsBean> studyRate = new ArrayList<>();
        studyRate.add(new FilterBean.ItemsBean("全部", 2, null));
        studyRate.add(new FilterBean.ItemsBean("未开始学习", 1, "1"));
        studyRate.add(new FilterBean.ItemsBean("已开始学习", 1, "2"));
        filterList.add(new FilterBean("学习进度", 1, studyRate, 0));

        ArrayList<FilterBean.ItemsBean> overdue = new ArrayList<>();
        overdue.add(new FilterBean.ItemsBean("全部", 2, null));
        overdue.add(new FilterBean.ItemsBean("已过期", 1, "1"));
        overdue.add(new FilterBean.ItemsBean("未过期", 1, "2"));
        filterList.add(new FilterBean("过期状态", 1, overdue, 0));

        // list starts as an independent copy, so edits in the filter popup do not reach filterList
        // until confirm. If serialization throws, list stays empty here and the popup shows no
        // groups.
        try {
            list.addAll(deepCopy(filterList));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听登录状态变化
     */
    private void initRxBus() {
        // Subscribes for the life of the view, and onDestroyView disposes it. Each event resets
        // page, orderby and the filter fields. A login then refreshes profile data and loads the
        // sectioned view; a logout redraws the guest header and loads the flat list.
        loginStateDisposable = RxBus.getDefault()
                .toObservable(LoginStateEvent.class)
                .doOnNext(new Consumer<LoginStateEvent>() {
                    @Override
                    public void accept(LoginStateEvent event) throws Exception {
                        // The cleared filter fields last only until initData runs. The logout
                        // branch recomputes them from filterList, which is not reset here, so
                        // confirmed filter selections are still sent after a login change.
                        page = 1;
                        kctype = null;
                        cagegory = null;
                        subject = null;
                        studyRate = null;
                        expire = null;
                        orderby = "study";
                        tvCoursefilter.setTextColor(ContextCompat.getColor(context, R.color.color_33));
                        if (event.isLogin()) {
                            loginState = 1;//登陆状态
                            // Fetches profile data from the server. Its success handler saves the
                            // user and calls initUserInfo.
                            getRankAndTimeData();
                            recycleviewDefault.setVisibility(View.VISIBLE);
                            recycleview.setVisibility(View.GONE);
                            getMyCourseDefault();
                        } else {
                            loginState = 0;//未登陆状态
                            // Redraws the header from the cached user and sets loginState again
                            // from that user.
                            initUserInfo();
                            recycleview.setVisibility(View.VISIBLE);
                            recycleviewDefault.setVisibility(View.GONE);
                            initData(filterList);
                        }
                    }
                })
                .subscribe();
    }


    /**
     * Builds both lists, the header of the sectioned list, the two popups and the animations, then
     * starts the rank/time timer. tvEmpty is assigned before initUserInfo because that method
     * writes to it, and the animations are loaded before initTimer because the handler plays them.
     */
    private void initView() {

        View emptyData = LayoutInflater.from(context).inflate(R.layout.recycleview_custom_empey_view, null);
        tvEmpty = emptyData.findViewById(R.id.tv_empty);
        // The cast assumes the host is MainActivity, and a tap moves its pager to index 1.
        // initUserInfo disables this view for guests, which blocks the tap.
        tvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).viewPager.setCurrentItem(1);
            }
        });
        initUserInfo();

        swipeRefreshLayout.setColorSchemeResources(R.color.theme, R.color.black);
        swipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(layoutManager);
        recycleview.addItemDecoration(new BaseItemDecoration(context, 1, 4, ContextCompat.getColor(context, R.color.color_de)));
        recycleview.setNestedScrollingEnabled(false);

        recycleviewDefault.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recycleviewDefault.addItemDecoration(new BaseItemDecoration(context, 1, 4, ContextCompat.getColor(context, R.color.color_de)));
        recycleviewDefault.setNestedScrollingEnabled(false);
        // Sectioned adapter over mData. getMyCourseDefault refills mData in place and hands the
        // same list back, so the adapter and the click handler below index one list.
        sectionStudyCenterAdapter = new SectionStudyCenterAdapter(R.layout.item_home_study_center_defalut_recycleview, R.layout.item_fragment_home_study_center_recycleview_head, mData, context);
        sectionStudyCenterAdapter.setEnableLoadMore(true);
        sectionStudyCenterAdapter.setLoadMoreView(new RecycleviewCustomLoadMoreView());
        sectionStudyCenterAdapter.setFooterView(LayoutInflater.from(context).inflate(R.layout.recycleview_mystudy_footer_view, null));

        sectionStudyCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Headers carry only a class name, so only course rows open a detail page. kctype
                // "1" starts the detail activity with id, image, title, kid and type 1; any other
                // value sends only the id as vid, with type 5.
                if (!mData.get(position).isHeader) {
                    if ("1".equals(mData.get(position).t.getKctype())) {
                        Intent intent = new Intent(context, CourseVideoCourseDetailActivity.class);
                        intent.putExtra("vid", mData.get(position).t.getId());
                        intent.putExtra("imageurl", mData.get(position).t.getImgurl());
                        intent.putExtra("video_title", mData.get(position).t.getVideo_title());
                        intent.putExtra("kid", mData.get(position).t.getId());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), CourseVideoCourseDetailActivity.class);
                        intent.putExtra("vid", mData.get(position).t.getId());
                        intent.putExtra("type", 5);
                        startActivity(intent);
                    }
                }
            }
        });

        View headView = LayoutInflater.from(context).inflate(R.layout.studycenter_recycleview_head_view, null);

        // These header views are shown, hidden and filled by getLatelyStudy and the today-live
        // request. They exist only inside headView, so they are kept in fields.
        llTodayLive = headView.findViewById(R.id.ll_today_live);
        llLatelyStudy = headView.findViewById(R.id.ll_lately_study);
        // Opens the most recent course with the same extras as a kctype "1" row. Before the first
        // reply, latelyStudyBean1 is null and the tap does nothing.
        llLatelyStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (latelyStudyBean1 != null) {
                    Intent intent = new Intent(context, CourseVideoCourseDetailActivity.class);
                    intent.putExtra("vid", latelyStudyBean1.getData().getId());
                    intent.putExtra("imageurl", latelyStudyBean1.getData().getImgurl());
                    intent.putExtra("video_title", latelyStudyBean1.getData().getVideo_title());
                    intent.putExtra("kid", latelyStudyBean1.getData().getId());
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });

        ivCover = headView.findViewById(R.id.iv_cover);
        ivCourseSection = headView.findViewById(R.id.iv_course_section);
        percentlemonProgress = headView.findViewById(R.id.percentlemon_progress);
        tvLatelyStudyTitle = headView.findViewById(R.id.tv_lately_study_title);
        tvLatelyStudyDesc = headView.findViewById(R.id.tv_lately_study_desc);

        TextView tvMyDownload = headView.findViewById(R.id.tv_my_download);
        tvMyDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event goes to both analytics SDKs before the login check, so guest taps are
                // counted too. The download page opens only when loginState is 1.
                MobclickAgent.onEvent(getActivity(),"mystudy_mydownload");
                SensorsDataAPI.sharedInstance(getActivity()).track("mystudy_mydownload");
                if (loginState == 1) {
                    Intent intent = new Intent(getActivity(), DownloadManageActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });


        convenientBanner = headView.findViewById(R.id.convenientBanner);
        // The banner pages read bannerList directly. The today-live reply clears and refills this
        // same list and then calls notifyDataSetChanged, so the field must keep this instance.
        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new StudyCenterBannerHolder(itemView, context);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.fragment_study_center_live_list;
                    }
                }, bannerList)
                .setPageIndicator(new int[]{R.mipmap.live_banner_n, R.mipmap.live_banner_f})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        // position indexes bannerList, so the live course on the tapped page opens. Every banner
        // course opens with type 5.
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), CourseVideoCourseDetailActivity.class);
                intent.putExtra("vid", bannerList.get(position).getId());
                intent.putExtra("type", 5);
                getActivity().startActivity(intent);
            }
        });

        // The header is added to the sectioned adapter, so it scrolls with the grouped courses and
        // disappears whenever recycleviewDefault is hidden.
        sectionStudyCenterAdapter.addHeaderView(headView);
        recycleviewDefault.setAdapter(sectionStudyCenterAdapter);

        // Flat-list adapter. initData hands it each page, while myCourseList keeps a parallel copy
        // of the rows that this click handler indexes by position.
        recycleviewAdapter = new HomeStudyCenterFragmentRecycleviewAdapter(R.layout.item_fragment_home_study_center_recycleview, myCourseList, context);
        recycleviewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Logs the course title to both analytics SDKs, then opens the course by the same
                // rule as the sectioned list: kctype "1" with full extras and type 1, anything
                // else with vid and type 5.
                HashMap<String, String> map = new HashMap<>();
                map.put("课程名称", myCourseList.get(position).getVideo_title());
                MobclickAgent.onEvent(context, "mystudy_enter_course", map);
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("课程名称", myCourseList.get(position).getVideo_title());
                    SensorsDataAPI.sharedInstance(getActivity()).track("mystudy_enter_course", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("1".equals(myCourseList.get(position).getKctype())) {
                    Intent intent = new Intent(context, CourseVideoCourseDetailActivity.class);
                    intent.putExtra("vid", myCourseList.get(position).getId());
                    intent.putExtra("imageurl", myCourseList.get(position).getImgurl());
                    intent.putExtra("video_title", myCourseList.get(position).getVideo_title());
                    intent.putExtra("kid", myCourseList.get(position).getId());
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CourseVideoCourseDetailActivity.class);
                    intent.putExtra("vid", myCourseList.get(position).getId());
                    intent.putExtra("type", 5);
                    startActivity(intent);
                }
            }
        });

        // The empty view shows tvEmpty, whose text and enabled state depend on login state.
        recycleviewAdapter.setEmptyView(emptyData);
        recycleviewAdapter.setEnableLoadMore(true);
        recycleviewAdapter.setLoadMoreView(new RecycleviewCustomLoadMoreView());
        // Load-more is wired only to the flat list. onLoadMoreRequested uses totalCount and
        // currentCount to decide whether another page exists.
        recycleviewAdapter.setOnLoadMoreListener(this, recycleview);


        recycleview.setAdapter(recycleviewAdapter);

        initPopupWindow();//初始化弹窗
        initAnimation();//初始化动画
        // Runs last, so the text views and animations the handler uses are ready.
        initTimer();
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        goneAnimation = AnimationUtils.loadAnimation(context, R.anim.fragment_home_study_center_studytimeandrank_gone);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.fragment_home_study_center_studytimeandrank_show);
    }

    /**
     * 初始化弹窗
     */
    private void initPopupWindow() {
        //初始化排版弹出框
        View popupView = LayoutInflater.from(context).inflate(R.layout.fragment_home_study_center_sort_popupwindow_sort, null);
        // A tap on the popup's content root closes it. The window is neither focusable nor
        // outside-touchable, so the root, the sort button and the item clicks are what close it.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPopupWindow.dismiss();
            }
        });
        // These overrides keep the sort button in step with the popup: theme color and up arrow
        // while shown, color_15 and down arrow once dismissed.
        sortPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
            @Override
            public void dismiss() {
                super.dismiss();
                tvCourseSort.setTextColor(ContextCompat.getColor(context, R.color.color_15));
                courseSortArrow.setImageResource(R.mipmap.fragment_home_study_center_downarrow);
            }

            @Override
            public void showAsDropDown(View anchor, int xoff, int yoff) {
                // From API 24 the popup is placed by hand just below the anchor with
                // showAtLocation, and from API 25 its height is also cut to the space left under
                // the anchor. Example: screen height 1920, anchor top 300, anchor height 120 and
                // yoff -2 give height 1920 - 300 - 120 + 2 = 1502 and y = 418. Older versions use
                // the normal drop-down.
                if (Build.VERSION.SDK_INT >= 24) {
                    int[] location = new int[2];
                    anchor.getLocationInWindow(location);
                    if (Build.VERSION.SDK_INT >= 25) {
                        WindowManager wm =(WindowManager)
                                getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
                        int screenHeight = wm.getDefaultDisplay().getHeight();
                        setHeight(screenHeight - location[1] - anchor.getHeight() - yoff);
                    }
                    showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
                } else {
                    super.showAsDropDown(anchor, xoff, yoff);
                }
                tvCourseSort.setTextColor(ContextCompat.getColor(context, R.color.theme));
                courseSortArrow.setImageResource(R.mipmap.fragment_home_study_center_downarrow_up);
                MobclickAgent.onEvent(getActivity(),"mystudy_open_sort");
                SensorsDataAPI.sharedInstance(getActivity()).track("mystudy_open_sort");
            }
        };
        sortPopupWindow.setContentView(popupView);
        sortPopupWindow.setFocusable(false);
        sortPopupWindow.setTouchable(true);
        sortPopupWindow.setOutsideTouchable(false);

        // The order matters, because the click switch reads positions: 0 recent study, 1 recent
        // purchase, 2 study stage. Study stage starts selected, matching the sectioned view that
        // is shown first for a stored uid.
        sortlist = new ArrayList<>();
        sortlist.add(new SortBean(false, "按最近学习"));
        sortlist.add(new SortBean(false, "按最近购买"));
        sortlist.add(new SortBean(true, "按学习阶段"));

        RecyclerView recycleviewSort = popupView.findViewById(R.id.recycleview_sort);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleviewSort.setLayoutManager(manager);

        sortSelectAdapter = new SortSelectAdapter(R.layout.item_sort_select, sortlist, getActivity());
        recycleviewSort.setAdapter(sortSelectAdapter);

        sortSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the item that is already selected only closes the popup, with no reload.
                // Otherwise the selection moves to the tapped row before the reload starts.
                if (!sortlist.get(position).isSelect()) {
                    sortPopupWindow.dismiss();
                    for (int i = 0; i < sortlist.size(); i++) {
                        sortlist.get(i).setSelect(false);
                    }
                    sortlist.get(position).setSelect(true);
                    sortSelectAdapter.notifyDataSetChanged();
                    switch (position) {
                        case 0:
                            // Cases 0 and 1 restart the flat list at page 1 with the chosen
                            // orderby and the confirmed filters. The spinner shows at once, and if
                            // no reply has stopped it, the timer turns it off after 3000 ms.
                            page = 1;
                            orderby = "study";
                            swipeRefreshLayout.setRefreshing(true);
                            swipeRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (swipeRefreshLayout.isRefreshing()) {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                            }, 3000);
                            initData(filterList);
                            tvCourseSort.setText("最近学习");
                            sortPopupWindow.dismiss();
                            HashMap<String, String> map=new HashMap<>();
                            map.put("排序条件","按最近学习");
                            MobclickAgent.onEvent(context, "mystudy_select_sort",map);
                            try {
                                JSONObject properties = new JSONObject();
                                properties.put("排序条件","按最近学习");
                                SensorsDataAPI.sharedInstance(getActivity()).track("mystudy_select_sort", properties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            page = 1;
                            orderby = "purchase";
                            swipeRefreshLayout.setRefreshing(true);
                            swipeRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (swipeRefreshLayout.isRefreshing()) {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                            }, 3000);
                            initData(filterList);
                            tvCourseSort.setText("最近购买");
                            sortPopupWindow.dismiss();
                            HashMap<String, String> map1=new HashMap<>();
                            map1.put("排序条件","按最近购买");
                            MobclickAgent.onEvent(context, "mystudy_select_sort",map1);
                            try {
                                JSONObject properties = new JSONObject();
                                properties.put("排序条件","按最近购买");
                                SensorsDataAPI.sharedInstance(getActivity()).track("mystudy_select_sort", properties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Study stage leaves orderby and page as they are and switches to the
                        // sectioned view. getMyCourseDefault hides the flat list itself.
                        case 2:
                            tvCourseSort.setText("学习阶段");
                            sortPopupWindow.dismiss();
                            getMyCourseDefault();
                            break;
                    }
                    isSure = false;
                } else {
                    sortPopupWindow.dismiss();
                }
            }
        });

        //筛选弹窗初始化
        View screenPopupView = LayoutInflater.from(context).inflate(R.layout.fragment_home_study_center_popupwindow_filter, null);
        // A tap on the content root closes the filter popup through the dismiss override below.
        // Unconfirmed edits are dropped, because list is rebuilt from filterList the next time the
        // popup opens.
        screenPopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenPopupWindow.dismiss();
            }
        });

        //取消按钮的点击事件
        screenPopupView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses. The edits in list remain until the popup is next shown,
                // when they are overwritten from filterList.
                screenPopupWindow.dismiss();
                MobclickAgent.onEvent(getActivity(),"mystudy_filter_cancel");
                SensorsDataAPI.sharedInstance(getActivity()).track("mystudy_filter_cancel");
            }
        });

        //确定按钮的点击事件
        screenPopupView.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm commits the edited copy. Page resets to 1, filterList becomes a fresh
                // deep copy of list so later edits stay separate, orderby follows the type, and
                // initData reloads the flat list.
                isSure = true;
                page = 1;
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 3000);


                filterList.clear();
                try {
                    filterList.addAll(deepCopy(list));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // The order follows the type, as the sort label set below does: live by purchase, others by study.
                orderby = "2".equals(filterList.get(0).getItems().get(filterList.get(0).getSelect_which()).getValue()) ? "purchase" : "study";
                // initData sets kctype and the other fields before it sends its request, so the
                // checks below already see the new selections.
                initData(filterList);

                // The filter label takes the theme color when any group has a non-null value; when
                // all are null it returns to color_33.
                if (kctype == null && cagegory == null && subject == null && studyRate == null && expire == null) {
                    tvCoursefilter.setTextColor(ContextCompat.getColor(context, R.color.color_33));
                } else {
                    tvCoursefilter.setTextColor(ContextCompat.getColor(context, R.color.theme));
                }

                // Example: a type whose kctype is "2" leaves orderby as purchase, labels the sort
                // button 最近购买 and marks row 1. No type, or "1", marks row 0 (最近学习).
                if (kctype == null) {
                    tvCourseSort.setText("最近学习");
                    for (int i = 0; i < sortlist.size(); i++) {
                        sortlist.get(i).setSelect(false);
                    }
                    sortlist.get(0).setSelect(true);
                    sortSelectAdapter.notifyDataSetChanged();
                } else if ("1".equals(kctype)) {
                    tvCourseSort.setText("最近学习");
                    for (int i = 0; i < sortlist.size(); i++) {
                        sortlist.get(i).setSelect(false);
                    }
                    sortlist.get(0).setSelect(true);
                    sortSelectAdapter.notifyDataSetChanged();
                } else if ("2".equals(kctype)) {
                    tvCourseSort.setText("最近购买");
                    for (int i = 0; i < sortlist.size(); i++) {
                        sortlist.get(i).setSelect(false);
                    }
                    sortlist.get(1).setSelect(true);
                    sortSelectAdapter.notifyDataSetChanged();
                }
                screenPopupWindow.dismiss();
            }
        });

        // Placed like the sort popup. Showing it resets list from filterList, so it always opens
        // on the confirmed state. list is cleared and refilled in place because filterAdapter
        // holds this instance.
        screenPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
            @Override
            public void showAsDropDown(View anchor, int xoff, int yoff) {
                if (Build.VERSION.SDK_INT >= 24) {
                    int[] location = new int[2];
                    anchor.getLocationInWindow(location);
                    if (Build.VERSION.SDK_INT >= 25) {
                        WindowManager wm =(WindowManager)
                                getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
                        int screenHeight = wm.getDefaultDisplay().getHeight();
                        setHeight(screenHeight - location[1] - anchor.getHeight() - yoff);
                    }
                    showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
                } else {
                    super.showAsDropDown(anchor, xoff, yoff);
                }
                tvCoursefilter.setTextColor(ContextCompat.getColor(context, R.color.theme));
                coursefilterArrow.setImageResource(R.mipmap.fragment_home_study_center_filler_f);
                list.clear();
                try {
                    list.addAll(deepCopy(filterList));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                filterAdapter.notifyDataSetChanged();
                MobclickAgent.onEvent(getActivity(),"mystudy_open_filter");
                SensorsDataAPI.sharedInstance(getActivity()).track("mystudy_open_filter");
            }

            @Override
            public void dismiss() {
                super.dismiss();
                if (kctype == null && cagegory == null && subject == null && studyRate == null && expire == null) {
                    tvCoursefilter.setTextColor(ContextCompat.getColor(context, R.color.color_33));
                    coursefilterArrow.setImageResource(R.mipmap.fragment_home_study_center_filler_n);
                } else {
                    tvCoursefilter.setTextColor(ContextCompat.getColor(context, R.color.theme));
                    coursefilterArrow.setImageResource(R.mipmap.fragment_home_study_center_filler_f);
                }
            }
        };
        screenPopupWindow.setContentView(screenPopupView);
        screenPopupWindow.setFocusable(false);
        screenPopupWindow.setTouchable(true);
        screenPopupWindow.setOutsideTouchable(false);

        RecyclerView filterRecycleview = screenPopupView.findViewById(R.id.recycleview_feliter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        filterRecycleview.setLayoutManager(layoutManager);
        // The adapter edits list, never filterList; only confirm copies list across.
        filterAdapter = new FilterAdapter(R.layout.item_filter, list, context);
        filterRecycleview.setAdapter(filterAdapter);
    }

    /**
     * 获取最近学习数据
     */
    private void getLatelyStudy() {

        // The uid is read fresh. A guest uid still sends the request, and the reply's flag and
        // data decide whether the card shows.
        uid = SharedPreferenceUtil.getInstance().getUser().getUid();

        RetrofitSingleton.getInstance()
                .getsApiService()
                .getMyStudyLatelyStudy(uid + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LatelyStudyBean>() {
                    @Override
                    public void accept(LatelyStudyBean latelyStudyBean) throws Exception {
                        latelyStudyBean1 = latelyStudyBean;
                        // The card shows only for flag 1 with non-null data; any other reply hides
                        // it.
                        if (latelyStudyBean.getFlag() == 1&&latelyStudyBean.getData()!=null) {
                            llLatelyStudy.setVisibility(View.VISIBLE);
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.optionalTransform(new GlideRoundTransform(6, 0));
                            requestOptions.error(R.mipmap.image_default);
                            requestOptions.placeholder(R.mipmap.image_default);
                            Glide.with(context).load(latelyStudyBean.getData().getImgurl()).apply(requestOptions).into(ivCover);
                            tvLatelyStudyTitle.setText(latelyStudyBean.getData().getVideo_title());
                            // Progress is learned_count * 100 / jieNum in integer division,
                            // clamped to 0..100, and jieNum 0 shows 0 so there is no division by
                            // zero. Example: 3 of 12 gives 25; 14 of 12 gives 116, shown as 100.
                            if (latelyStudyBean.getData().getJieNum()==0){
                                percentlemonProgress.setPercent(0f);
                            }else {
                                int progress=(latelyStudyBean.getData().getLearned_count()*100)/(latelyStudyBean.getData().getJieNum());
                                if (progress>100){
                                    percentlemonProgress.animatToPercent(100f);
                                }else if (progress<0){
                                    percentlemonProgress.setPercent(0f);
                                }else {
                                    percentlemonProgress.animatToPercent(progress);
                                }
                            }

                            // Subtitle: no lessons learned shows 未开始 in the theme color;
                            // total_count equal to jieNum shows 已学完. Otherwise it shows the last
                            // opened section as chapter.order followed by its title, so chapter 3
                            // order 2 gives "3.2" and then the title.
                            if (latelyStudyBean.getData().getLearned_count()==0){
                                ivCourseSection.setVisibility(View.GONE);
                                tvLatelyStudyDesc.setText("未开始");
                                tvLatelyStudyDesc.setTextColor(ContextCompat.getColor(context,R.color.theme));
                            }else {
                                if (latelyStudyBean.getData().getTotal_count()==latelyStudyBean.getData().getJieNum()){
                                    ivCourseSection.setVisibility(View.GONE);
                                    tvLatelyStudyDesc.setText("已学完");
                                    tvLatelyStudyDesc.setTextColor(ContextCompat.getColor(context,R.color.being_live_color));
                                }else {
                                    ivCourseSection.setVisibility(View.VISIBLE);
                                    tvLatelyStudyDesc.setText(latelyStudyBean.getData().getLast_opened_section().getChapter_order() + "." +latelyStudyBean.getData().getLast_opened_section().getOrder()+ latelyStudyBean.getData().getLast_opened_section().getVideo_title());
                                    tvLatelyStudyDesc.setTextColor(ContextCompat.getColor(context,R.color.color_66));
                                }
                            }

                        } else {
                            llLatelyStudy.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Failures are ignored, and the card keeps its previous state.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    /**
     * Assigned in initView from the list header. The today-live reply shows or hides it.
     */
    private LinearLayout llTodayLive;

    /**
     * 获取最近学习、今日直播及按学习阶段分类的课程数据
     */
    private void getMyCourseDefault() {
        // Three requests run independently and may return in any order: recent study, today's live
        // courses, and courses grouped by class. Only the grouped-course reply stops the refresh
        // spinner, so the others may still be loading after it disappears.
        getLatelyStudy();
        // Switches to the sectioned view before any reply arrives. The grouped-course reply may
        // switch back to the flat list when there are no classes.
        if (recycleviewDefault.getVisibility() == View.GONE) {
            recycleview.setVisibility(View.GONE);
            recycleviewDefault.setVisibility(View.VISIBLE);
        }
        {
            uid = SharedPreferenceUtil.getInstance().getUser().getUid();
            RetrofitSingleton.getInstance().getsApiService().getMyStudyTodayLive(uid + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<TodayLiveBean>() {
                        @Override
                        public void accept(TodayLiveBean todayLiveBean) throws Exception {
                            if (todayLiveBean.getFlag() == 1) {
                                // A single live course hides the page indicator; more than one
                                // shows it.
                                if (todayLiveBean.getData().getNum() == 1) {
                                    convenientBanner.setPointViewVisible(false);
                                } else {
                                    convenientBanner.setPointViewVisible(true);
                                }
                                // bannerList is refilled in place because the banner was given
                                // this instance.
                                bannerList.clear();
                                bannerList.addAll(todayLiveBean.getData().getCourse());
                                convenientBanner.notifyDataSetChanged();
                                llTodayLive.setVisibility(View.VISIBLE);
                            } else {
                                // Any other flag hides the live block and empties the banner.
                                llTodayLive.setVisibility(View.GONE);
                                bannerList.clear();
                                convenientBanner.notifyDataSetChanged();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });

            RetrofitSingleton.getInstance().getsApiService().getMyStudyCourseClass(uid + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CourseClassifyBean>() {
                        @Override
                        public void accept(CourseClassifyBean courseClassifyBean) throws Exception {
                            // Stops the spinner whatever the flag, since this reply ends a
                            // sectioned refresh.
                            swipeRefreshLayout.setRefreshing(false);
                            if (courseClassifyBean.getFlag() == 1) {
                                // With no classes there is nothing to group, so the flat list is
                                // shown instead and the sort and filter bar is hidden.
                                if (courseClassifyBean.getData() == null || courseClassifyBean.getData().size() == 0) {
                                    recycleviewDefault.setVisibility(View.GONE);
                                    recycleview.setVisibility(View.VISIBLE);
                                    llCourseSortFilter.setVisibility(View.GONE);
                                } else {
                                    recycleviewDefault.setVisibility(View.VISIBLE);
                                    recycleview.setVisibility(View.GONE);
                                    llCourseSortFilter.setVisibility(View.VISIBLE);
                                }

                                // Flattens the classes into one list for the sectioned adapter: a
                                // header row per class, followed by its courses. Example: class A
                                // with 3 courses and class B with 1 give 6 rows: A, three courses,
                                // B, one course. The loop checks getData() for null because the
                                // empty branch above falls through to here.
                                mData.clear();
                                for (int i = 0; courseClassifyBean.getData() != null && i < courseClassifyBean.getData().size(); i++) {
                                    SectionStudyCenterBean sectionheader = new SectionStudyCenterBean(true, courseClassifyBean.getData().get(i).getName());
                                    mData.add(sectionheader);
                                    for (int j = 0; j < courseClassifyBean.getData().get(i).getList().size(); j++) {
                                        SectionStudyCenterBean sectioncourseclass = new SectionStudyCenterBean(courseClassifyBean.getData().get(i).getList().get(j));
                                        mData.add(sectioncourseclass);
                                    }
                                }

                                // Passes the same mData back, so the adapter and the item click
                                // handler keep sharing one list.
                                sectionStudyCenterAdapter.setNewData(mData);
                            } else {
                                // On a non-1 flag the grouped list is emptied and the flat list is
                                // shown in its place.
                                mData.clear();
                                sectionStudyCenterAdapter.notifyDataSetChanged();
                                recycleviewDefault.setVisibility(View.GONE);
                                recycleview.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure only the spinner stops; the list on screen stays as it
                            // is.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    /**
     * Loads one page of the flat list for the current page, orderby and the selections in the
     * given groups, and advances page on success. Callers set page to 1 for a fresh list, or leave
     * it where the last success put it for load-more.
     */
    private void initData(ArrayList<FilterBean> list) {
        if (recycleview.getVisibility()==View.GONE){
            recycleview.setVisibility(View.VISIBLE);
            recycleviewDefault.setVisibility(View.GONE);
        }
        String kctype;
        String cagegory;
        String subject;
        String studyrate;
        String expire;
        // Group 0 sends its selected item's value as kctype without a select check, so picking the
        // first item, built with null, sends a null kctype.
        kctype = list.get(0).getItems().get(list.get(0).getSelect_which()).getValue();
        // In groups 1 to 3, getSelect() of 0 means not filtering, and their values are sent as
        // null. In group 1, the item at index 1 is sent as cagegory and any other item as subject.
        // Example: select_which 3 sends subject "2" and a null cagegory.
        if (list.get(1).getSelect() == 0) {
            cagegory = null;
            subject = null;
        } else {
            if (list.get(1).getSelect_which() == 1) {
                cagegory = list.get(1).getItems().get(list.get(1).getSelect_which()).getValue();
                subject = null;
            } else {
                cagegory = null;
                subject = list.get(1).getItems().get(list.get(1).getSelect_which()).getValue();
            }
        }
        if (list.get(2).getSelect() == 0) {
            studyrate = null;
        } else {
            studyrate = list.get(2).getItems().get(list.get(2).getSelect_which()).getValue();
        }
        if (list.get(3).getSelect() == 0) {
            expire = null;
        } else {
            expire = list.get(3).getItems().get(list.get(3).getSelect_which()).getValue();

        }
        // The fields are written before the request, so the tint and sort label code that runs
        // right after confirm sees this query's selections.
        this.kctype = kctype;
        this.cagegory = cagegory;
        this.subject = subject;
        this.studyRate = studyrate;
        this.expire = expire;

        uid = SharedPreferenceUtil.getInstance().getUser().getUid();

        // The page size is 10, and the filter arguments are the locals just computed.
        RetrofitSingleton.getInstance().getsApiService().getStudyCenter(uid, page, 10, orderby, kctype, cagegory, subject, studyrate, expire)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyCourseBean>() {
                    @Override
                    public void accept(MyCourseBean myCourseBean) throws Exception {
                        // Turns swipe-to-refresh back on, since onLoadMoreRequested disables it
                        // while this page is pending.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        // A response with flag other than 1 hides the sort and filter bar and, for
                        // a later page, fails the load-more state. The list, page and counts are
                        // left as they were.
                        if (myCourseBean.getFlag() != 1) {
                            llCourseSortFilter.setVisibility(View.GONE);
                            if (page != 1) {
                                recycleviewAdapter.loadMoreFail();
                            }
                        } else {
                            // Page 1 replaces the adapter's data and empties myCourseList. Later
                            // pages are appended, and the load-more state is closed.
                            if (page == 1) {
                                myCourseList.clear();
                                recycleviewAdapter.setNewData(myCourseBean.getData());
                            } else {
                                recycleviewAdapter.addData(myCourseBean.getData());
                                recycleviewAdapter.loadMoreComplete();
                            }
                            // myCourseList collects every row shown, so clicks can index it and
                            // currentCount can count it.
                            if (myCourseBean.getData() != null && myCourseBean.getData().size() != 0) {
                                myCourseList.addAll(myCourseBean.getData());
                            }
                            // Example: with total_count 25, pages 1 to 3 bring 10, 10 and 5 rows.
                            // page ends at 4 and currentCount at 25, so the next load-more request
                            // ends the list.
                            page++;
                            totalCount = myCourseBean.getTotal_count();
                            currentCount = myCourseList.size();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure, page and the counts are unchanged, so a retry asks for the
                        // same page. A failed page 1 leaves the list as it was.
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        if (page != 1) {
                            recycleviewAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * 刷新用户信息
     */
    private void initUserInfo() {
        // Draws the header and the empty-list text from the cached user and sets loginState. A
        // non-null user with uid above 0 counts as logged in; otherwise the guest texts are shown
        // and tvEmpty is disabled.
        User user = SharedPreferenceUtil.getInstance().getUser();
        if (user != null && user.getUid() > 0) {
            loginState = 1;
            ImageLoader.load(context, user.getHeadimg(), imHeader);
            tvNickname.setText(user.getUname());
            tvStartDay.setVisibility(View.VISIBLE);
            tvStartDay.setText("在都学奋斗了" + user.getDay_number() + "天");

            SpannableString spannableStringEmpty = new SpannableString("还没有购买课程\n去购买");
            ForegroundColorSpan colorSpanEmpty = new ForegroundColorSpan(Color.parseColor("#1cb877"));
            RelativeSizeSpan sizeSpanEmpty = new RelativeSizeSpan(0.8f);
            // Span 7 to 11 covers the newline and the last three characters (去购买), coloring and
            // shrinking the purchase prompt.
            spannableStringEmpty.setSpan(colorSpanEmpty, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringEmpty.setSpan(sizeSpanEmpty, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvEmpty.setText(spannableStringEmpty);
            tvEmpty.setEnabled(true);

            SpannableString spannableStringRank = new SpannableString(user.getRank() + "位\n当前排名");
            ForegroundColorSpan colorSpanRank = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_33));
            AbsoluteSizeSpan sizeSpanRank = new AbsoluteSizeSpan(16, true);
            // The size and color spans cover the rank digits plus the 位 after them. Rank 12 gives
            // "12位\n当前排名", with spans over 0 to 3.
            spannableStringRank.setSpan(sizeSpanRank, 0, Integer.toString(user.getRank()).length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringRank.setSpan(colorSpanRank, 0, Integer.toString(user.getRank()).length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvRanking.setText(spannableStringRank);

            // study_time is split as seconds into whole hours and the remaining minutes. Example:
            // 7500 gives h = 2 and m = (7500 - 7200) / 60 = 5.
            int h = user.getStudy_time() / 3600;
            int m = (user.getStudy_time() - h * 3600) / 60;
            // With hours, the hour digits and the minute digits are enlarged and colored
            // separately, and the h between them is skipped. For "2h5m" the spans cover 0 to 1 and
            // 2 to 3.
            if (h != 0) {
                SpannableString spannableStringTime = new SpannableString(h + "h" + m + "m\n2018年学习时间");
                //小时数
                ForegroundColorSpan colorSpanTime = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_33));
                AbsoluteSizeSpan sizeSpanTime = new AbsoluteSizeSpan(16, true);

                //分钟数
                ForegroundColorSpan colorSpanTime2 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_33));
                AbsoluteSizeSpan sizeSpanTime2 = new AbsoluteSizeSpan(16, true);

                spannableStringTime.setSpan(sizeSpanTime, 0, Integer.toString(h).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringTime.setSpan(colorSpanTime2, Integer.toString(h).length() + 1, Integer.toString(h).length() + Integer.toString(m).length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                spannableStringTime.setSpan(colorSpanTime, 0, Integer.toString(h).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringTime.setSpan(sizeSpanTime2, Integer.toString(h).length() + 1, Integer.toString(h).length() + Integer.toString(m).length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvStudyTime.setText(spannableStringTime);
            } else {
                // Under one hour only minutes show, and the span includes the m: 45 minutes gives
                // spans over 0 to 3, which is "45m".
                SpannableString spannableStringTime = new SpannableString(m + "m\n18年学习时间");
                ForegroundColorSpan colorSpanTime = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_33));
                AbsoluteSizeSpan sizeSpanTime = new AbsoluteSizeSpan(16, true);
                spannableStringTime.setSpan(sizeSpanTime, 0, Integer.toString(m).length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringTime.setSpan(colorSpanTime, 0, Integer.toString(m).length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvStudyTime.setText(spannableStringTime);
            }

        } else {
            // Guest state: rank and time are blanked, and the empty-list message is disabled so
            // that tapping it does not switch the pager.
            loginState = 0;
            imHeader.setImageResource(R.mipmap.head);
            tvNickname.setText("登录/注册");

            tvRanking.setText("");
            tvStudyTime.setText("");

            tvEmpty.setText("登录后多设备可同步学习进度");
            tvEmpty.setEnabled(false);
            tvStartDay.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化定时器，轮流展示排名和学习时间
     */
    private void initTimer() {
        // One immediate message starts the self-repeating swap in handler.
        handler.sendEmptyMessage(UPDATE_STUDY_RANK_TIME);
    }

    /**
     * Handles the bound clicks. Avatar and nickname open the profile with request code 100 when
     * logged in, or the login screen otherwise. Rank and study time open their own pages. The sort
     * and filter buttons each toggle their popup and close the other, so at most one is open.
     */
    @OnClick({R.id.img_header, R.id.tv_ranking, R.id.tv_study_time, R.id.ll_nickname, R.id.tv_start_study, R.id.rl_course_sort, R.id.rl_course_filter})
    public void onclickListener(View view) {
        switch (view.getId()) {
            case R.id.img_header:
                if (loginState == 1) {
                    Intent toPersonInfoActivity = new Intent(getActivity(), PersonInfoActivity.class);
                    startActivityForResult(toPersonInfoActivity, 100);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_ranking:
                MobclickAgent.onEvent(getActivity(),"mystudy_ranking");
                SensorsDataAPI.sharedInstance(getActivity()).track("mystudy_ranking");
                //跳转到我的排名页
                Intent toRank = new Intent(context, MyLearnRankActivity.class);
                startActivity(toRank);
                break;
            case R.id.tv_study_time:
                MobclickAgent.onEvent(getActivity(),"mystudy_studytime");
                SensorsDataAPI.sharedInstance(getActivity()).track("mystudy_studytime");
                //跳转到学习进度页
                Intent imageAdapterWebview = new Intent(context, LearningProcessActivity.class);
                startActivity(imageAdapterWebview);
                break;
            case R.id.ll_nickname:
                if (loginState == 1) {
                    Intent toPersonInfoActivity = new Intent(getActivity(), PersonInfoActivity.class);
                    startActivityForResult(toPersonInfoActivity, 100);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.tv_start_study:
                Intent intent = new Intent(context, StudyPlanActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_course_sort:

                if (sortPopupWindow.isShowing()) {
                    sortPopupWindow.dismiss();
                } else {
                    // Both popups hang from rlCoursePopuwindow with offsets -1 and -2, which the
                    // overridden showAsDropDown uses on API 24 and above.
                    sortPopupWindow.showAsDropDown(rlCoursePopuwindow, -1, -2);
                }
                if (screenPopupWindow.isShowing()) {
                    screenPopupWindow.dismiss();
                }
                break;
            case R.id.rl_course_filter:
                if (screenPopupWindow.isShowing()) {
                    screenPopupWindow.dismiss();
                } else {
                    screenPopupWindow.showAsDropDown(rlCoursePopuwindow, -1, -2);
                }
                if (sortPopupWindow.isShowing()) {
                    sortPopupWindow.dismiss();
                }
                break;
        }

    }

    /**
     * 获取我的学习数据
     */
    private void getRankAndTimeData() {
        // Runs only for a stored uid above 0. flatMap turns a reply whose flag is not 1 into an
        // error, so only a good reply reaches the success handler.
        uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        if (uid > 0) {
            RetrofitSingleton.getInstance().getsApiService().getUserInfo(uid + "")
                    .flatMap(new Function<UserInfo, ObservableSource<UserInfo>>() {
                        @Override
                        public ObservableSource<UserInfo> apply(UserInfo userInfo) throws Exception {
                            if (userInfo.getFlag() != 1) {
                                return Observable.error(new RuntimeException(userInfo.getMsg()));
                            } else {
                                return Observable.just(userInfo);
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {

                        }
                    })
                    .subscribe(new Consumer<UserInfo>() {
                        @Override
                        public void accept(UserInfo userInfo) throws Exception {
                            // The cached user is updated field by field and saved, so fields this
                            // reply does not carry are kept. uid and study_time come back as
                            // strings and are parsed to int. initUserInfo then redraws the header.
                            User user = SharedPreferenceUtil.getInstance().getUser();
                            user.setUname(userInfo.getData().getUser().getUname());
                            user.setHeadimg(userInfo.getData().getUser().getHeadimg());
                            user.setEmail(userInfo.getData().getUser().getEmail());
                            user.setUid(Integer.parseInt(userInfo.getData().getUser().getUid()));
                            user.setPhone(userInfo.getData().getUser().getPhone());
                            user.setRank(userInfo.getData().getUser().getRank());//排名
                            user.setStudy_time(Integer.parseInt(userInfo.getData().getUser().getStudy_time()));//学习时间
                            user.setDay_number(userInfo.getData().getUser().getDay_number());//账号创建天数
                            SharedPreferenceUtil.getInstance().setUser(user);
                            initUserInfo();
                        }
                    }, new Consumer<Throwable>() {
                        // Errors, including a flag other than 1, are ignored, and the header keeps
                        // the cached values.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reports page start and page end to JAnalytics as the fragment is shown or hidden.
        if (!hidden) {
            JAnalyticsInterface.onPageStart(getContext(), "我的课程");
        } else {
            JAnalyticsInterface.onPageEnd(getContext(), "我的课程");
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        JAnalyticsInterface.onPageStart(getContext(), "我的课程");
        // The request is sent first, but its reply arrives later, so initUserInfo draws the cached
        // values at once and is called again when fresh data is saved.
        getRankAndTimeData();
        initUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the rank/time loop and the login subscription, both of which would otherwise keep
        // touching this fragment's views.
        handler.removeCallbacksAndMessages(null);
        if (loginStateDisposable != null) {
            loginStateDisposable.dispose();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe-to-refresh is disabled while a page is pending, so a refresh and a load-more never
        // overlap. It is turned back on when the page's reply arrives, or at once when no page of
        // the flat list is requested.
        swipeRefreshLayout.setEnabled(false);
        // After 1000 ms, if currentCount has reached totalCount, loading ends with the end footer
        // shown. Otherwise the visible list reloads: the sectioned view reloads in full and turns
        // refresh back on at once, while the flat list fetches the next page.
        recycleview.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (currentCount >= totalCount) {
                    recycleviewAdapter.loadMoreEnd(false);//true is gone,false is visible
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    if (recycleviewDefault.getVisibility() == View.VISIBLE) {
                        getMyCourseDefault();
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        initData(filterList);
                    }
                }

            }
        }, 1000);
    }


    /**
     * 深拷贝
     * 泛型方法
     *
     * @param src 源数据
     * @param <T> 传进来的泛型集合
     * @return 拷贝后的新集合
     */
    public static <T> ArrayList<T> deepCopy(ArrayList<T> src) throws IOException,
            ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(
                byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        @SuppressWarnings("unchecked")
        ArrayList<T> dest = (ArrayList<T>) in.readObject();
        return dest;
    }

    @Override
    public void onRefresh() {
        // Waits 1000 ms, then resets page to 1 and reloads whichever list is visible. A second
        // timer turns the spinner off after 3000 ms if no reply has done so already.
        recycleview.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                if (recycleviewDefault.getVisibility() == View.VISIBLE) {
                    getMyCourseDefault();
                } else {
                    initData(filterList);
                }

            }
        }, 1000);

        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, 3000);
    }
}
