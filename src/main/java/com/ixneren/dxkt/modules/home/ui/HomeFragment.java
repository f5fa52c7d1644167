/*
 * Builds the home screen. It inflates the layout, wires the adapters and click handlers, and then
 * sends a batch of independent network requests. Their replies fill the countdown, the live
 * banner, the study and question cards, the recent-live and free-course rows, the rolling
 * knowledge flipper and the category rows. initData sends the whole batch. It runs on
 * pull-to-refresh and on every LoginStateEvent from RxBus, so each handler clears its list before
 * refilling it. Requests run on the io scheduler and replies are applied on the main thread.
 * Category rows come from seven parallel requests and are published together once all seven have
 * answered.
 */
package com.ixneren.dxkt.modules.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.component.view.BaseRecycleview;
import com.ixneren.dxkt.component.view.GlideRoundTransform;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseCenterBean;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseCenterFragment;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseVideoCourseDetailActivity;
import com.ixneren.dxkt.modules.coursecenter.ui.ImageAdapterWebview;
import com.ixneren.dxkt.modules.discovery.ui.QuestionBankClassifyActivity;
import com.ixneren.dxkt.modules.home.adapter.ClassificationVideoRecycleviewAdapter;
import com.ixneren.dxkt.modules.home.adapter.FreeCourseAdapter;
import com.ixneren.dxkt.modules.home.adapter.HomeBannerHolder;
import com.ixneren.dxkt.modules.home.adapter.RecentLiveAdapter;
import com.ixneren.dxkt.modules.home.domain.FreeCourseBean;
import com.ixneren.dxkt.modules.home.domain.HomeClassfiyCourseBean;
import com.ixneren.dxkt.modules.home.domain.HomeTagBean;
import com.ixneren.dxkt.modules.home.domain.RecentLiveBean;
import com.ixneren.dxkt.modules.home.domain.RollKnowledge;
import com.ixneren.dxkt.modules.login.domain.LoginStateEvent;
import com.ixneren.dxkt.modules.login.ui.LoginActivity;
import com.ixneren.dxkt.modules.main.ui.MainActivity;
import com.ixneren.dxkt.modules.main.ui.MyApplication;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.modules.studycenter.domain.LatelyStudyBean;
import com.ixneren.dxkt.modules.studycenter.domain.TodayLiveBean;
import com.example.doxue.R;
import com.google.gson.JsonObject;
import com.mbachina.version.view.PercentLemon;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.ll_recent_live)
    LinearLayout llRecentLive;
    @BindView(R.id.rv_recent_live)
    BaseRecycleview rvRecentLive;
    @BindView(R.id.ll_make_question)
    LinearLayout llMakeQuestion;
    @BindView(R.id.tv_make_question_count)
    TextView tvMakeQuestionCount;
    @BindView(R.id.tv_question_correct_rate)
    TextView tvQuestionCorrectRate;
    @BindView(R.id.tv_make_question_time)
    TextView tvMakeQuestionTime;
    @BindView(R.id.ll_nomake_question)
    LinearLayout llNomakeQuestion;
    @BindView(R.id.tv_question_count)
    TextView tvQuestionCount;
    @BindView(R.id.tv_question_paper_count)
    TextView tvQuestionPaperCount;
    @BindView(R.id.tv_question_course_time)
    TextView tvQuestionCourseTime;
    @BindView(R.id.tv_question_examination_place)
    TextView tvQuestionExaminationPlace;
    @BindView(R.id.btn_question)
    Button btnQuestion;
    @BindView(R.id.ll_lately_study)
    LinearLayout llLatelyStudy;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_lately_study_title)
    TextView tvLatelyStudyTitle;
    @BindView(R.id.percentlemon_progress)
    PercentLemon percentlemonProgress;
    @BindView(R.id.tv_lately_study_desc)
    TextView tvLatelyStudyDesc;
    @BindView(R.id.rv_free_course)
    BaseRecycleview rvFreeCourse;
    @BindView(R.id.classify_recycleview)
    BaseRecycleview classifyRecycleview;
    @BindView(R.id.rolling_view_flipper)
    RollingViewFlipper rollingViewFlipper;
    @BindView(R.id.rl_mystudy_more)
    RelativeLayout rlMystudyMore;
    @BindView(R.id.ll_free_course)
    LinearLayout llFreeCourse;

    /**
     * Passed by TopRightMenuItemListener to startActivityForResult when it opens the scanner. It
     * is package-private so that listener can read it.
     */
    int REQUEST_CODE = 1;
    /**
     * onActivityResult accepts only this result code, 161. It is this field and not the Activity
     * constant of the same name.
     */
    private int RESULT_OK = 161;
    /**
     * Memory flag for getMyStudyIsShow. initData sets it back to true at the start of every load,
     * so each load starts with the study header eligible to show.
     */
    private boolean ismyStudy = true;
    private View rootView;
    private TopRightMenu mTopRightMenu;
    private RecentLiveAdapter recentLiveAdapter;
    private FreeCourseAdapter freeCourseAdapter;
    private ClassificationVideoRecycleviewAdapter classifyVideoAdapter;
    /**
     * The banner was given this exact list in setPages. It is therefore cleared and refilled in
     * place, never replaced, and the banner is then told the data changed.
     */
    private ArrayList<TodayLiveBean.DataBean.CourseBean> bannerList;
    /**
     * Kept in step with the recent-live adapter's data, so a click position can index it.
     */
    private ArrayList<RecentLiveBean.DataBean> recentLiveList;
    /**
     * Kept in step with the free-course adapter's data, so a click position can index it.
     */
    private ArrayList<FreeCourseBean.DataBean> freeCourseList;
    /**
     * Titles and urls for the rolling flipper. Click positions from the flipper's listeners index
     * this list.
     */
    private ArrayList<RollKnowledge.DataBean> zhiShiKuList;
    /**
     * RxBus login subscription created in initRxBus and disposed in onDestroyView.
     */
    private Disposable subscribe;
    private static HomeFragment homeFragment;

    /**
     * Creates one shared instance the first time it is called, and returns that same fragment on
     * every later call.
     */
    public static HomeFragment getInstance() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        return homeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initView runs, because initView uses them. initView also
        // creates the lists before initData's reply handlers write into them. Listening for login
        // events starts last.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        initData();
        initRxBus();
        return rootView;
    }


    private void initData() {
        // A new load starts with the flag set, so the study header is hidden only if both study
        // requests of this load report no data.
        ismyStudy = true;
        getCountDownData();
        geTodayLive();
        getLatelyStudy();
        getQuestionData();
        getLiveRencent();
        getFreeCourse();
        getRencentNews();
        getCourseTag();
    }


    private void initRxBus() {
        // Every LoginStateEvent reloads the whole screen. The work happens in doOnNext and the
        // subscribe call takes no consumer.
        subscribe = RxBus.getDefault()
                .toObservable(LoginStateEvent.class)
                .doOnNext(loginStateEvent -> initData())
                .subscribe();
    }

    private void initView() {
        bannerList = new ArrayList<>();
        recentLiveList = new ArrayList<>();
        freeCourseList = new ArrayList<>();
        zhiShiKuList = new ArrayList<>();
        swipeRefreshLayout.setColorSchemeResources(R.color.theme, R.color.black);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads half a second after the pull gesture. Each success handler then stops
                // the spinner through setSwipeRefresh.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 500);
                // Backstop timer. It stops the spinner after two seconds if no reply has done so
                // yet, for example when every request failed and only had its stack trace printed.
                classifyRecycleview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 2000);

            }
        });

        // The listener holds this fragment so that its scan item can start an activity for a
        // result that comes back to onActivityResult.
        mTopRightMenu = new TopRightMenu(getActivity());
        mTopRightMenu.setOnMenuItemClickListener(new TopRightMenuItemListener(this));

        // Banner pages are built by HomeBannerHolder from bannerList. The two mipmaps are the
        // indicator dot images.
        convenientBanner
                .setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new HomeBannerHolder(itemView, getActivity());
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.fragment_live_list;
                    }
                }, bannerList)
                .setPageIndicator(new int[]{R.mipmap.live_banner_n, R.mipmap.live_banner_f})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes bannerList, which geTodayLive refills in place. The detail
                // screen receives the course id and a type extra of 5.
                Intent intent = new Intent(getActivity(), CourseVideoCourseDetailActivity.class);
                intent.putExtra("vid", bannerList.get(position).getId());
                intent.putExtra("type", 5);
                getActivity().startActivity(intent);
            }
        });

        // The card margin dimension is truncated to whole pixels. The same spacing is applied to
        // both horizontal rows.
        int liveleftright = (int) getActivity().getResources().getDimension(R.dimen.card_margin_leftright);
        rvRecentLive.addItemDecoration(new RecycleviewItemLiveDecoration(0, liveleftright, 0));
        LinearLayoutManager recentLiveManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvRecentLive.setLayoutManager(recentLiveManager);
        rvRecentLive.setFocusable(false);
        recentLiveAdapter = new RecentLiveAdapter(R.layout.item_recent_live, recentLiveList, getActivity());
        // The footer card acts like the hot-live entry: it switches to tab 1 and selects category
        // "1" with child "1001".
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_load_more, null, true);
        footerView.setOnClickListener(v -> {
            ((MainActivity) getActivity()).changePageToTab(1);
            CourseCenterFragment.getSingleTon().setSelectTabLayout("1", "1001");
        });
        recentLiveAdapter.addFooterView(footerView, 0, 0);
        rvRecentLive.setAdapter(recentLiveAdapter);
        recentLiveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the clicked live course with type 5. recentLiveList mirrors the adapter
                // data, so the position lines up.
                Intent intent = new Intent(getActivity(), CourseVideoCourseDetailActivity.class);
                intent.putExtra("vid", recentLiveList.get(position).getId());
                intent.putExtra("type", 5);
                getActivity().startActivity(intent);
            }
        });
        rvFreeCourse.addItemDecoration(new RecycleviewItemLiveDecoration(0, liveleftright, 0));
        rvFreeCourse.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvFreeCourse.setFocusable(false);
        freeCourseAdapter = new FreeCourseAdapter(R.layout.item_free_course, freeCourseList, getActivity());
        rvFreeCourse.setAdapter(freeCourseAdapter);
        freeCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The course's kctype string decides the type extra. For example "5" sends type 2
                // and "0" sends type 4. A kctype outside the five listed cases starts no activity.
                Intent courseInfo = new Intent(MyApplication.getContext(), CourseVideoCourseDetailActivity.class);
                courseInfo.putExtra("vid", freeCourseList.get(position).getId());
                switch (freeCourseList.get(position).getKctype()) {
                    case "0":
                        courseInfo.putExtra("type", 4);
                        startActivity(courseInfo);
                        break;
                    case "1":
                        courseInfo.putExtra("type", 1);
                        startActivity(courseInfo);
                        break;
                    case "2":
                        courseInfo.putExtra("type", 5);
                        startActivity(courseInfo);
                        break;
                    case "3":
                        courseInfo.putExtra("type", 3);
                        startActivity(courseInfo);
                        break;
                    case "5":
                        courseInfo.putExtra("type", 2);
                        startActivity(courseInfo);
                        break;
                }
            }
        });


        // Vertical list of category rows. classifiyList is created where it is declared, so it
        // already exists here even though the requests fill it later.
        classifyRecycleview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        classifyRecycleview.setFocusable(false);
        classifyVideoAdapter = new ClassificationVideoRecycleviewAdapter(R.layout.item_main_class_video_head, classifiyList, getActivity());
        classifyRecycleview.setAdapter(classifyVideoAdapter);
        // The "more" link of a category row switches to tab 1 and selects that row's category and
        // child id from its HomeTagBean.
        classifyVideoAdapter.setLoadMoreListener(position -> {
                    ((MainActivity) getActivity()).changePageToTab(1);
                    CourseCenterFragment.getSingleTon().setSelectTabLayout(classifiyList.get(position).getHomeTagBean().getCategoryid(), classifiyList.get(position).getHomeTagBean().getCategoryChildrenid());
                }
        );

    }

    @OnClick({R.id.iv_menu, R.id.iv_search, R.id.iv_left_menu, R.id.tv_hot_live, R.id.tv_written_examination, R.id.tv_interview_counselling, R.id.tv_official_textbook, R.id.tv_second_degree, R.id.tv_study_more, R.id.ll_lately_study, R.id.continue_study, R.id.btn_question})
    public void onclick(View view) {
        // ButterKnife sends every id listed above to this method. The category shortcuts all
        // switch to tab 1 and pass a category and child id to the course center. The official
        // textbook entry passes a null child id.
        switch (view.getId()) {
            case R.id.iv_menu:
                mTopRightMenu.showAsDropDown(ivMenu, DensityUtil.dp2px(getActivity(), 10), 0);
                break;
            case R.id.iv_search:
                Intent intentSearch = new Intent(getActivity(), SearchCenterActivity.class);
                startActivity(intentSearch);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.iv_left_menu:
                ((MainActivity) getActivity()).openSidebar();
                break;
            //热门直播
            case R.id.tv_hot_live:
                ((MainActivity) getActivity()).changePageToTab(1);
                CourseCenterFragment.getSingleTon().setSelectTabLayout("1", "1001");
                break;
            //笔试面试融一体
            case R.id.tv_written_examination:
                ((MainActivity) getActivity()).changePageToTab(1);
                CourseCenterFragment.getSingleTon().setSelectTabLayout("2", "2001");
                break;
            //面试面谈无死角
            case R.id.tv_interview_counselling:
                ((MainActivity) getActivity()).changePageToTab(1);
                CourseCenterFragment.getSingleTon().setSelectTabLayout("3", "3001");
                break;
            //官方教材
            case R.id.tv_official_textbook:
                ((MainActivity) getActivity()).changePageToTab(1);
                CourseCenterFragment.getSingleTon().setSelectTabLayout("6", null);
                break;
            //二次通关
            case R.id.tv_second_degree:
                ((MainActivity) getActivity()).changePageToTab(1);
                CourseCenterFragment.getSingleTon().setSelectTabLayout("8", "8001");
                break;
            // Tab 2 is used here, unlike the course shortcuts, which use tab 1.
            case R.id.tv_study_more:
                ((MainActivity) getActivity()).changePageToTab(2);
                break;
            case R.id.ll_lately_study:
            case R.id.continue_study:
                // Nothing happens until getLatelyStudy has stored its first reply. Both "vid" and
                // "kid" carry the same course id.
                if (latelyStudyBean1 != null) {
                    Intent intent = new Intent(getActivity(), CourseVideoCourseDetailActivity.class);
                    intent.putExtra("vid", latelyStudyBean1.getData().getId());
                    intent.putExtra("imageurl", latelyStudyBean1.getData().getImgurl());
                    intent.putExtra("video_title", latelyStudyBean1.getData().getVideo_title());
                    intent.putExtra("kid", latelyStudyBean1.getData().getId());
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.btn_question:
                int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
                // A uid of zero or less is treated as logged out and opens the login screen
                // instead of the question bank.
                if (uid <= 0) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    Intent intentQuestion = new Intent(getActivity(), QuestionBankClassifyActivity.class);
                    startActivity(intentQuestion);
                }
                break;
        }
    }


    private void getCountDownData() {
        RetrofitSingleton.getInstance().getsApiService()
                .getCountDownData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        // The days value is shown only for flag 1. Any other reply leaves the
                        // previous countdown text in place.
                        if (jsonObject.get("flag").getAsInt() == 1) {
                            int days = jsonObject.get("data").getAsJsonObject().get("days").getAsInt();
                            tvCountdown.setText(days + "");
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Written by geTodayLive and getLatelyStudy before their requests. getQuestionData uses a
     * local variable of the same name instead.
     */
    private int uid;

    private void geTodayLive() {
        uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        RetrofitSingleton.getInstance().getsApiService()
                .getMyStudyTodayLive(uid + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(todayLiveBean -> {
                    // Flag 1 shows the banner and swaps in the new courses. The indicator dots are
                    // hidden when the reply says there is exactly one course. Any other flag hides
                    // the banner and empties its list. Both branches report to getMyStudyIsShow.
                    setSwipeRefresh();
                    if (todayLiveBean.getFlag() == 1) {
                        getMyStudyIsShow(true);
                        convenientBanner.setVisibility(View.VISIBLE);
                        if (todayLiveBean.getData().getNum() == 1) {
                            convenientBanner.setPointViewVisible(false);
                        } else {
                            convenientBanner.setPointViewVisible(true);
                        }
                        bannerList.clear();
                        bannerList.addAll(todayLiveBean.getData().getCourse());
                        convenientBanner.notifyDataSetChanged();
                    } else {
                        getMyStudyIsShow(false);
                        convenientBanner.setVisibility(View.GONE);
                        bannerList.clear();
                        convenientBanner.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 首页是否显示学习中心  true代表显示，false代表隐藏
     */
    public void getMyStudyIsShow(boolean isHaveData) {
        // A true report always shows the header. A false report hides it only if the flag was
        // already cleared by an earlier false report in the same load, and every false report
        // clears the flag. In this class geTodayLive and getLatelyStudy are the callers. If both
        // report false, the first keeps the header visible and the second hides it. If either
        // reports true, the header stays visible.
        if (isHaveData) {
            rlMystudyMore.setVisibility(View.VISIBLE);
        } else {
            if (ismyStudy || isHaveData) {
                rlMystudyMore.setVisibility(View.VISIBLE);
            } else {
                rlMystudyMore.setVisibility(View.GONE);
            }
            ismyStudy = isHaveData;
        }
    }


    private void getQuestionData() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        // A logged-out user, meaning a uid of zero or less, is sent as a null uid rather than "0".
        String uidString = uid <= 0 ? null : uid + "";
        RetrofitSingleton.getInstance().getsApiService()
                .getHomeQuestionRecord(uidString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    // A JSON null or absent data object leaves both question cards as they were.
                    // is_study 1 shows the user's own statistics, and any other value shows the
                    // question bank summary.
                    JsonObject data = jsonObject.get("data").isJsonNull() ? null : jsonObject.get("data").getAsJsonObject();
                    if (data != null) {
                        if (data.get("is_study").getAsInt() == 1) {
                            llMakeQuestion.setVisibility(View.VISIBLE);
                            llNomakeQuestion.setVisibility(View.GONE);
                            btnQuestion.setText("继续进入做题");
                            int total_study_question_count = data.get("total_study_question_count").getAsInt();
                            int total_correct_count = data.get("total_correct_count").getAsInt();
                            int total_study_time = data.get("total_study_time").getAsInt();
                            tvMakeQuestionCount.setText(total_study_question_count + "");
                            // Integer percentage, truncated, with a zero check that avoids
                            // dividing by zero. For example, 7 correct out of 9 gives 700 / 9 =
                            // 77.
                            int correctRate = total_correct_count == 0 || total_study_question_count == 0 ? 0 : (total_correct_count * 100 / total_study_question_count);
                            tvQuestionCorrectRate.setText(correctRate + "");
                            // total_study_time is in seconds. Minutes are turned into hundredths
                            // of an hour, for example 5400 s gives h = 1, m = 30 and the text
                            // "1.50", and 3780 s gives "1.05". Leftover seconds under a minute
                            // are dropped.
                            int h = total_study_time / 3600;
                            int m = (total_study_time % 3600) / 60;
                            tvMakeQuestionTime.setText(h + "." + String.format("%02d", m * 100 / 60));
                        } else {
                            llMakeQuestion.setVisibility(View.GONE);
                            llNomakeQuestion.setVisibility(View.VISIBLE);
                            btnQuestion.setText("立即畅游题海");
                            tvQuestionCount.setText(data.get("question_count").getAsString());
                            tvQuestionPaperCount.setText(data.get("paper_count").getAsString());
                            tvQuestionCourseTime.setText(data.get("course_time").getAsString());
                            tvQuestionExaminationPlace.setText(data.get("examination_place").getAsString());
                        }

                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Last lately-study reply, kept for the continue-study click. It is stored whatever the flag
     * is.
     */
    private LatelyStudyBean latelyStudyBean1;

    private void getLatelyStudy() {
        uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        RetrofitSingleton.getInstance().getsApiService()
                .getMyStudyLatelyStudy(uid + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(latelyStudyBean -> {
                    // The reply can arrive after the fragment has lost its activity. Glide and
                    // ContextCompat below need the activity, so the reply is dropped in that case.
                    if (getActivity() == null) {
                        return;
                    }
                    setSwipeRefresh();
                    latelyStudyBean1 = latelyStudyBean;
                    if (latelyStudyBean.getFlag() == 1 && latelyStudyBean.getData() != null) {
                        getMyStudyIsShow(true);
                        llLatelyStudy.setVisibility(View.VISIBLE);
                        RequestOptions requestOptions = new RequestOptions();
                        // Rounded corners on the cover, with the same default image used as
                        // placeholder and error image.
                        requestOptions.optionalTransform(new GlideRoundTransform(12, 0));
                        requestOptions.error(R.mipmap.image_default);
                        requestOptions.placeholder(R.mipmap.image_default);
                        Glide.with(getActivity())
                                .load(latelyStudyBean.getData().getImgurl())
                                .apply(requestOptions)
                                .into(ivCover);
                        tvLatelyStudyTitle.setText(latelyStudyBean.getData().getVideo_title());
                        // A chapter count of zero is checked first, so the division below cannot
                        // divide by zero. Otherwise progress is learned * 100 / jieNum, truncated.
                        // For example, 3 of 12 gives 25, which is animated. Values above 100
                        // animate to 100 and negative values jump to 0.
                        if (latelyStudyBean.getData().getJieNum() == 0) {
                            percentlemonProgress.setPercent(0);
                        } else {
                            int progress = latelyStudyBean.getData().getLearned_count() * 100 / latelyStudyBean.getData().getJieNum();
                            if (progress > 100) {
                                percentlemonProgress.animatToPercent(100);
                            } else if (progress < 0) {
                                percentlemonProgress.setPercent(0);
                            } else {
                                percentlemonProgress.animatToPercent(progress);
                            }
                        }
                        // No learned sections gives the not-started label in the theme color.
                        // total_count equal to jieNum gives the finished label. Otherwise the text
                        // is the last opened section as chapter.order and title, for example "2.3
                        // " followed by the title.
                        if (latelyStudyBean.getData().getLearned_count() == 0) {
                            tvLatelyStudyDesc.setText("未开始");
                            tvLatelyStudyDesc.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme));
                        } else if (latelyStudyBean.getData().getTotal_count() == latelyStudyBean.getData().getJieNum()) {
                            tvLatelyStudyDesc.setText("已学完");
                            tvLatelyStudyDesc.setTextColor(ContextCompat.getColor(getActivity(), R.color.being_live_color));
                        } else {
                            tvLatelyStudyDesc.setText(latelyStudyBean.getData().getLast_opened_section().getChapter_order() + "." + latelyStudyBean.getData().getLast_opened_section().getOrder() + " " + latelyStudyBean.getData().getLast_opened_section().getVideo_title());
                            tvLatelyStudyDesc.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_66));
                        }
                    } else {
                        getMyStudyIsShow(false);
                        llLatelyStudy.setVisibility(View.GONE);
                    }

                }, Throwable::printStackTrace);
    }

    private void getLiveRencent() {
        // Uses the user's uid string as stored, unlike the methods above, which build it from the
        // int uid.
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        RetrofitSingleton.getInstance().getsApiService()
                .getHomeLiveRecent(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recentLiveBean -> {
                    setSwipeRefresh();
                    // A null or empty list hides the whole row. Otherwise the adapter gets the
                    // reply's list and recentLiveList is refilled with the same items, so click
                    // positions match.
                    if (recentLiveBean.getData() == null || recentLiveBean.getData().size() == 0) {
                        llRecentLive.setVisibility(View.GONE);
                    } else {
                        llRecentLive.setVisibility(View.VISIBLE);
                        recentLiveAdapter.setNewData(recentLiveBean.getData());
                        recentLiveList.clear();
                        recentLiveList.addAll(recentLiveBean.getData());
                    }
                }, Throwable::printStackTrace);
    }

    private void getFreeCourse() {
        RetrofitSingleton.getInstance().getsApiService()
                .getFreeCourse()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(freeCourseBean -> {
                    // The spinner is stopped only when courses arrive. An empty reply hides the
                    // row and leaves freeCourseList unchanged.
                    if (freeCourseBean.getData() == null || freeCourseBean.getData().size() == 0) {
                        llFreeCourse.setVisibility(View.GONE);
                    } else {
                        llFreeCourse.setVisibility(View.VISIBLE);
                        freeCourseList.clear();
                        freeCourseList.addAll(freeCourseBean.getData());
                        freeCourseAdapter.setNewData(freeCourseBean.getData());
                        setSwipeRefresh();
                    }
                }, Throwable::printStackTrace);
    }


    /**
     * Called by the success handlers, so the first reply to arrive ends the refresh animation.
     */
    private void setSwipeRefresh() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Flipper pages. They are rebuilt on every load, and the flipper receives the full list each
     * time.
     */
    List<View> views = new ArrayList<>();

    public void getRencentNews() {
        RetrofitSingleton.getInstance().getsApiService()
                .getRollKnowledge()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rollKnowledge -> {
                    setSwipeRefresh();
                    // Items are paired two per page, index i on top and i + 1 below. For example,
                    // 5 items make 3 pages, and the third page shows only item 4 with its lower
                    // line hidden. Both listeners store the even index, and the lower one adds 1
                    // when clicked.
                    zhiShiKuList.clear();
                    zhiShiKuList.addAll(rollKnowledge.getData());
                    views.clear();
                    for (int i = 0; i < zhiShiKuList.size(); i++) {
                        if (i % 2 == 0) {
                            // 最新知识切换
                            final int position = i;
                            LinearLayout moreView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_view_flipper, null);
                            TextView tv1 = (TextView) moreView.findViewById(R.id.tv_up);
                            TextView tv2 = (TextView) moreView.findViewById(R.id.tv_down);
                            tv1.setOnClickListener(new RollKnowUpClickListener(this, position));
                            tv2.setOnClickListener(new RollKnowDownClickListener(this, position));
                            tv1.setText(zhiShiKuList.get(i).getArticle_title());
                            if (zhiShiKuList.size() > i + 1) {
                                tv2.setText(zhiShiKuList.get(i + 1).getArticle_title());
                            } else {
                                tv2.setVisibility(View.GONE);
                            }
                            views.add(moreView);
                        }
                    }
                    rollingViewFlipper.setViews(views);
                }, Throwable::printStackTrace);
    }

    final void setClickRollKnow(int position) {
        // An empty list means no titles were loaded, so there is nothing to open.
        if (zhiShiKuList == null || zhiShiKuList.size() == 0) {
            return;
        }
        User user = SharedPreferenceUtil.getInstance().getUser();
        if (user.getUid() > 0) {
            int uid = user.getUid();
        }

        // Opens the item's url and then reports its title as "name" under the same event name to
        // both MobclickAgent and SensorsData.
        startWebView(zhiShiKuList.get(position).getUrl());
        HashMap<String, String> map = new HashMap<>();
        map.put("name", zhiShiKuList.get(position).getArticle_title());
        MobclickAgent.onEvent(getActivity(), "home_page_fragment_open_strategy_event", map);
        try {
            JSONObject properties = new JSONObject();
            properties.put("name", zhiShiKuList.get(position).getArticle_title());
            SensorsDataAPI.sharedInstance(getActivity()).track("home_page_fragment_open_strategy_event", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Insertion order is kept, so each tag's iteration index is its fixed row position.
     */
    private LinkedHashMap<String, HomeTagBean> tagMap;
    private ArrayList<HomeClassfiyCourseBean> classifiyList = new ArrayList<>();
    /**
     * Must equal the number of tags put in getCourseTag. It sizes classifiyArray and is the reply
     * count that publishes the rows.
     */
    public static final int CLASSFIY_COURSE_TAG_COUNT = 7;
    /**
     * One slot per tag, filled by tag index. It is not cleared between loads, so each reply
     * overwrites its own slot.
     */
    private HomeClassfiyCourseBean[] classifiyArray = new HomeClassfiyCourseBean[CLASSFIY_COURSE_TAG_COUNT];
    /**
     * Replies counted so far in the current load.
     */
    private int index_request = 0;
    /**
     * Load counter. Each reply compares it with the value captured when its request was sent.
     */
    private int classfiy_generation = 0;

    /**
     * 得到分类的tag名称
     */
    private void getCourseTag() {
        // The counter is reset and the generation advanced before any request is sent. A reply
        // from an earlier load then fails the generation check and neither fills a slot nor counts
        // toward seven. For example, if a refresh moves the generation to 2, a late reply from
        // load 1 sees 1 != 2 and returns.
        index_request = 0;
        classfiy_generation++;
        tagMap = new LinkedHashMap<>();
        tagMap.put("数学", new HomeTagBean(2002, "2", "2002"));
        tagMap.put("逻辑", new HomeTagBean(2003, "2", "2003"));
        tagMap.put("写作", new HomeTagBean(2004, "2", "2004"));
        tagMap.put("英语二", new HomeTagBean(2001, "2", "2001"));
        tagMap.put("提前面试", new HomeTagBean(3, "3", "3001"));
        tagMap.put("大纲配套教材", new HomeTagBean(6, "6", null));
        tagMap.put("优选套餐", new HomeTagBean(5, "5", "5001"));
        // The iteration index becomes the tag's slot in classifiyArray and fixes its row order.
        int index = 0;
        for (Map.Entry<String, HomeTagBean> entry : tagMap.entrySet()) {
            getClassfiy(entry.getValue(), entry.getKey(), index);
            index++;
        }
    }

    private void getClassfiy(HomeTagBean homeTagBean, String tag, int index) {
        // Captured per request, so a reply can tell whether a newer load has started since it was
        // sent.
        final int generation = classfiy_generation;
        String token;
        // An empty token is sent as null.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getInstance().getUser().getToken())) {
            token = null;
        } else {
            token = SharedPreferenceUtil.getInstance().getUser().getToken();
        }
        RetrofitSingleton.getInstance().getsApiService().getCourseCenterData(token, 2, homeTagBean.getId(), 1, 6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(courseCenterBean -> {
                    if (generation != classfiy_generation) {
                        return;
                    }
                    // Every reply of the current load counts, including those without flag 1. A
                    // request that ends in an error goes to printStackTrace and is never counted,
                    // so that load's rows are not published.
                    index_request++;
                    if (courseCenterBean.getFlag() == 1 && courseCenterBean.getData().getItems() != null) {
                        HomeClassfiyCourseBean homeClassfiyCourseBean = new HomeClassfiyCourseBean();
                        homeClassfiyCourseBean.setCode(homeTagBean.getId());
                        homeClassfiyCourseBean.setTag(tag);
                        homeClassfiyCourseBean.setData(courseCenterBean.getData().getItems());
                        homeClassfiyCourseBean.setHomeTagBean(homeTagBean);
                        classifiyArray[index] = homeClassfiyCourseBean;
                    } else {
                        classifiyArray[index] = null;
                    }
                    // Fires when the seventh response arrives, so the list is published once per
                    // load. classifiyArray is filled by each tag's fixed index, so rows keep tagMap
                    // order whatever order the responses come back in. A tag whose reply is not
                    // flag 1 with an item list leaves its slot empty and gets no row.
                    if (index_request == CLASSFIY_COURSE_TAG_COUNT) {
                        classifiyList.clear();
                        for (HomeClassfiyCourseBean bean : classifiyArray) {
                            if (bean != null) {
                                classifiyList.add(bean);
                            }
                        }
                        // The adapter receives the same list it was built with, now refilled.
                        classifyVideoAdapter.setNewData(classifiyList);
                    }
                }, Throwable::printStackTrace);
    }

    public void startWebView(String loadUrl) {
        // A null or empty url does nothing. Any other url opens the web view activity with a fade
        // transition.
        if (!TextUtils.isEmpty(loadUrl)) {
            Intent imageAdapterWebview = new Intent(getActivity(), ImageAdapterWebview.class);
            imageAdapterWebview.putExtra("url", loadUrl);
            startActivity(imageAdapterWebview);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Intentionally empty; loading starts in onCreateView instead.
     */
    @Override
    protected void lazyLoad() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Any result with code 161 is read for "qr_scan_result"
        // and that text is opened in the web view.
        if (resultCode == RESULT_OK) {
            String scanResult = data.getExtras().getString("qr_scan_result");
            Logger.e(scanResult);
            Intent imageAdapterWebview = new Intent(getActivity(), ImageAdapterWebview.class);
            imageAdapterWebview.putExtra("url", scanResult);
            startActivity(imageAdapterWebview);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops login events from calling initData once the view is gone. subscribe was assigned
        // in onCreateView.
        subscribe.dispose();
    }
}
