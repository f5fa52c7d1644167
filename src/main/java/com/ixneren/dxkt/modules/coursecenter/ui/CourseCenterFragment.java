/*
 * Shows a paged, filterable list of courses from the remote API, with three tab rows (category,
 * sub-category and major) whose selections choose the query. onCreateView binds the views,
 * subscribes to login events and builds the list and scroll handling, then getTab fetches the tab
 * definitions, caching their JSON in shared preferences and falling back to that cache when the
 * request fails. setData turns those definitions into tab titles, and setTabData wires the tab
 * listeners and makes the first list request. getData derives a category code and a major code
 * from the selected indexes, then either replaces the list or appends a page to it. Other screens
 * can preset the category through setSelectTabLayout, whether it is called before or after the tab
 * data arrives.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.component.view.FilterTabFlayout;
import com.ixneren.dxkt.modules.coursecenter.adapter.CourseCenterAdapter;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseCenterBean;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseCenterSelectTabBean;
import com.ixneren.dxkt.modules.coursecenter.listener.RecycleviewScrollListener;
import com.ixneren.dxkt.modules.home.ui.SearchCenterActivity;
import com.ixneren.dxkt.modules.login.domain.LoginStateEvent;
import com.ixneren.dxkt.modules.main.ui.MyApplication;
import com.ixneren.dxkt.modules.studycenter.ui.RecycleviewCustomLoadMoreView;
import com.example.doxue.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.activity.CaptureActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Implements the adapter's load-more listener, so the adapter calls onLoadMoreRequested when the
 * user scrolls to the end of the list.
 */
public class CourseCenterFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    public static final String TAG = CourseCenterFragment.class.getSimpleName();
    /**
     * The one shared instance handed out by getSingleTon; deleteInstance clears it so the next
     * call builds a new fragment.
     */
    private static CourseCenterFragment singleTon;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.ib_toolbar_scan)
    ImageView imgScan;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;

    @BindView(R.id.majors_tab)
    FilterTabFlayout majorsTab;
    @BindView(R.id.category_tab)
    FilterTabFlayout categoryTab;
    @BindView(R.id.category_children_tab)
    FilterTabFlayout categoryChildrenTab;

    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.ll_title)
    RelativeLayout llTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    private CourseCenterAdapter courseCenterAdapter;

    private String kctype,subject,major,live;
    private String[] kctypesString = {"全部", "套餐", "直播","视频","线下服务","教材"};
    /**
     * Starting major titles only: setData replaces this array with one sized to the server's major
     * list.
     */
    private String[] majorsString = {"全部专业", "MBA", "MPAcc","EMBA","MPA","MTA","MLIS","MAud","MEM"};
    private String[] subjectsString = {"全部科目","提前面试","英语二","数学","逻辑","写作","试卷讲评"};
    private String[] livesString = {"全部状态","近期直播","直播录像"};

    /**
     * Parsed tab definitions, null until setData first runs, and getData returns early while it is
     * null. Its category and major lists are read through categoryIndex, categoryChildrenIndex and
     * majorIndex, so those indexes must stay inside their ranges.
     */
    private CourseCenterSelectTabBean mCourseCenterSelectTabBean;

    /**
     * Rows loaded so far. The click handler reads rows by position from here, and currentCount is
     * its size, so it must grow in step with what the adapter shows.
     */
    private ArrayList<CourseCenterBean.DataBean.ItemsBean> list = new ArrayList<>();

    private View view;
    /**
     * currentCount and totalCount are compared in onLoadMoreRequested to decide whether another
     * page exists.
     */
    private int currentCount;
    private int totalCount;
    /**
     * Next page to request: set back to 1 whenever page 1 is asked for, and increased after each
     * successful response.
     */
    private int page = 1;

    private int distanceY;
    private RecycleviewScrollListener recycleviewScrollListener;
    private Disposable loginDisposable;
    private ImageView imgEmpty;
    private TextView tvEmpty;
    /**
     * REQUEST_CODE is passed to startActivityForResult when the scanner opens. RESULT_OK is the
     * result code onActivityResult compares against; as a field of this class it is the value used
     * there, not Activity's constant.
     */
    private int REQUEST_CODE = 1;
    private int RESULT_OK = 161;
    private int uid;
    /**
     * Pixel height of the filter header: 53dp with one tab row, 96dp when the sub-category row
     * shows. It is used as the list's top padding and as the divisor for the title fade.
     */
    private int topViewHeight;
    /**
     * True while the filter header is fully shown. onSortViewHide clears it; a fresh first page or
     * a tap on the title bar slides the header back and sets it again.
     */
    private boolean isShowTop = true;
    /**
     * Set just before the code calls scrollToPosition(0), so the next onMoved keeps the title bar
     * transparent instead of fading it; onMoved clears it after that one callback.
     */
    private boolean isScrollTo;


    private ArrayList<String> categoryList = new ArrayList<>();//一级标题集合
    private ArrayList<ArrayList<String>> categoryChildrenList = new ArrayList<>();//二级标题集合
    private int categoryIndex = 0;//用于记录当前一级标题的index
    private int categoryChildrenIndex = 0;//用于记录当前二级标题的index
    private int majorIndex = 0;//用于记录当前专业标题的index

    /**
     * When setSelectTabLayout runs before the tab data has loaded, this flag holds the jump:
     * getData sends nothing while it is set, and setTabData clears it and applies the preset.
     */
    private boolean isSelectTab = false;//用于其他页面跳转到这里用于筛选的
    /**
     * When the category listener sees this flag together with a sub-category id, it leaves the
     * sub-tab selection alone, skips its own request and clears the flag.
     */
    private boolean isJumpTab = false;//用于判断是否由其他页面跳转进来
    private String categoryid;//用于其他页面跳转进来传递一级标题的id
    private String categoryChildrenid;//用于其他页面跳转进来传递二级标题的id

    /**
     * 单例模式
     */
    public static CourseCenterFragment getSingleTon() {
        // Built lazily. The second null check inside the lock stops two threads that both saw null
        // from each creating an instance.
        if (null == singleTon) {
            synchronized (CourseCenterFragment.class) {//可以要求某一时刻只能有一个线程执行该方法体里面的内容。
                if (null == singleTon) {
                    singleTon = new CourseCenterFragment();
                }
            }
        }
        return singleTon;
    }


    public static void deleteInstance() {
        if (singleTon != null) {
            singleTon = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before anything touches them. initView runs before getTab because it
        // creates the adapter and scroll listener that setTabData and getData use.
        view = inflater.inflate(R.layout.fragment_course_center, container, false);
        ButterKnife.bind(this, view);
        // The compact title bar starts transparent and non-clickable; onSortViewHide makes it
        // clickable once the header slides away.
        llTitle.setClickable(false);
        uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        // Any negative uid from storage is stored as 0.
        uid = (uid > 0) ? uid : 0;
        initRxBus();
        initView();
        getTab();
        return view;
    }

    private void initRxBus() {
        // Disposing any earlier subscription keeps a recreated view from stacking a second
        // listener. Each login event then reloads page 1, so the list is fetched again with the
        // current token.
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
        loginDisposable = RxBus.getDefault().toObservable(LoginStateEvent.class)
                .doOnNext(event -> {
                    page = 1;
                    getData(page);
                })
                .subscribe();
    }

    private void getTab() {
        // On success the tab JSON is saved under "course_center_tag" before being applied. On
        // failure, doOnError applies the cached copy if one exists. The empty error consumer at
        // the end stops the error from reaching RxJava's global handler.
        RetrofitSingleton.getInstance().getsApiService()
                .getCourseSelectTab()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        String course_center_tag = SharedPreferenceUtil.getInstance().getString("course_center_tag", "");
                        if (!TextUtils.isEmpty(course_center_tag)){
                            Gson gson = new Gson();
                            setData(gson.fromJson(course_center_tag,JsonObject.class));
                        }
                    }
                })
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        Gson gson = new Gson();
                        String s = gson.toJson(jsonObject);
                        SharedPreferenceUtil.getInstance().putString("course_center_tag",s);
                        setData(jsonObject);
                    }
                }, throwable -> {
                });
    }

    private void setData(JsonObject jsonObject) {
        Gson gson = new Gson();
        // Throws if getCategory or getMajors is null, because both lists are read without checks.
        CourseCenterSelectTabBean courseCenterSelectTabBean = gson.fromJson(jsonObject, CourseCenterSelectTabBean.class);
        mCourseCenterSelectTabBean = courseCenterSelectTabBean;

        //遍历服务器数据，得到一级标题和二级标题
        categoryList.clear();
        categoryChildrenList.clear();
        // Builds one child-title list per category, adding an empty list when a category has no
        // children, so categoryChildrenList.get(i) always lines up with categoryList.get(i).
        // Example: categories A (children x, y) and B (null) give [A, B] and [[x, y], []].
        for (int i = 0; i < courseCenterSelectTabBean.getCategory().size(); i++) {
            categoryList.add(courseCenterSelectTabBean.getCategory().get(i).getName());
            ArrayList<String> strings = new ArrayList<>();
            if (courseCenterSelectTabBean.getCategory().get(i).getChildren() == null) {
                categoryChildrenList.add(strings);
                continue;
            }
            for (int j = 0; j < courseCenterSelectTabBean.getCategory().get(i).getChildren().size(); j++) {
                strings.add(courseCenterSelectTabBean.getCategory().get(i).getChildren().get(j).getName());
            }
            categoryChildrenList.add(strings);
        }
        //遍历服务器数据，得到专业
        majorsString = new String[courseCenterSelectTabBean.getMajors().size()];
        for (int i = 0; i < courseCenterSelectTabBean.getMajors().size(); i++) {
            majorsString[i] = courseCenterSelectTabBean.getMajors().get(i).getName();
        }

        setTabData();
    }

    private void setTabData() {
        //请求数据
        getData(page);
        upTvTitle();
        categoryTab.setTitles(categoryList);
        majorsTab.setTitles(majorsString);

        // Reads category 0 without a check, so the server must send at least one category.
        categoryChildrenTab.setTitles(categoryChildrenList.get(0));
        categoryChildrenTab.setCurrentTab(0);


        // Header layout for the first category: with no children the sub-category row hides and
        // the header is 53dp, otherwise it is 96dp. The padding and the scroll listener's height
        // are both updated so they match the visible header.
        if (mCourseCenterSelectTabBean.getCategory().get(0).getChildren() == null ||
                mCourseCenterSelectTabBean.getCategory().get(0).getChildren().size() == 0) {
            categoryChildrenTab.setVisibility(View.GONE);
            topViewHeight = DensityUtil.dip2px(getActivity(), 53f);
            recycleview.setPadding(0, topViewHeight, 0, 0);//这边是使RecycleView的手指拖上去到顶部时，RecycleView的下方的第一条item的不会被TopBar遮挡
            recycleviewScrollListener.setToolbarHeight(topViewHeight);//这是对于在RecycleView拖到了底部部分后手指有往顶部拖动时，第一条Item能够刚好不被遮挡
        } else {
            categoryChildrenTab.setVisibility(View.VISIBLE);
            categoryChildrenTab.setTitles(categoryChildrenList.get(0));
            categoryChildrenTab.setCurrentTab(0);
            topViewHeight = DensityUtil.dip2px(getActivity(), 96f);
            recycleview.setPadding(0, topViewHeight, 0, 0);//这边是使RecycleView的手指拖上去到顶部时，RecycleView的下方的第一条item的不会被TopBar遮挡
            recycleviewScrollListener.setToolbarHeight(topViewHeight);//这是对于在RecycleView拖到了底部部分后手指有往顶部拖动时，第一条Item能够刚好不被遮挡
        }


        //categoryTab、categoryChildrenTab和majorsTab的监听
        categoryTab.setOnTabSelectListener(new FilterTabFlayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switching category resets the sub-category index to 0, because the new
                // category's child list can be shorter than the old one's.
                kctype = categoryList.get(position);
                categoryIndex = position;
                categoryChildrenIndex = 0;


                if (mCourseCenterSelectTabBean.getCategory().get(position).getChildren() == null ||
                        mCourseCenterSelectTabBean.getCategory().get(position).getChildren().size() == 0) {
                    categoryChildrenTab.setVisibility(View.GONE);
                    topViewHeight = DensityUtil.dip2px(getActivity(), 53f);
                    recycleview.setPadding(0, topViewHeight, 0, 0);//这边是将RecycleView拖上去后，第一条item不会被TopBar遮挡
                    recycleviewScrollListener.setToolbarHeight(topViewHeight);
                } else {
                    categoryChildrenTab.setVisibility(View.VISIBLE);
                    categoryChildrenTab.setTitles(categoryChildrenList.get(position));
                    // During a jump that carries a sub-category id, the jump code picks the
                    // sub-tab itself, so it is not reset to 0 here.
                    if (!isJumpTab || categoryChildrenid == null) {
                        categoryChildrenTab.setCurrentTab(0);
                    }
                    topViewHeight = DensityUtil.dip2px(getActivity(), 96f);
                    recycleview.setPadding(0, topViewHeight, 0, 0);//这边是将RecycleView拖上去后，第一条item不会被TopBar遮挡
                    recycleviewScrollListener.setToolbarHeight(topViewHeight);
                }

                // On the jump path, no request is sent from here; the flag is cleared and loading
                // is left to the sub-tab selection that follows. Otherwise the list reloads from
                // page 1 and the title refreshes.
                if (isJumpTab && categoryChildrenid != null) {
                    isJumpTab = false;
                } else {
                    getData(1);
                    upTvTitle();
                }
            }
        });

        categoryChildrenTab.setOnTabSelectListener(new FilterTabFlayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A new sub-category or major always reloads from page 1, so paging starts again
                // under the new filter.
                categoryChildrenIndex = position;
                getData(1);
                upTvTitle();
            }
        });

        majorsTab.setOnTabSelectListener(new FilterTabFlayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                majorIndex = position;
                getData(1);
                upTvTitle();
            }
        });


        //由其他页面跳转进来时，默认选中对应的一级标题和二级标题
        if (isSelectTab) {
            isSelectTab = false;
            for (int i = 0; i < mCourseCenterSelectTabBean.getCategory().size(); i++) {
                if (categoryid.equals("" + mCourseCenterSelectTabBean.getCategory().get(i).getCode())) {
                    categoryTab.setCurrentTab(i);
                    if (mCourseCenterSelectTabBean.getCategory().get(i).getChildren() != null) {
                        for (int j = 0; j < mCourseCenterSelectTabBean.getCategory().get(i).getChildren().size(); j++) {
                            if (("" + mCourseCenterSelectTabBean.getCategory().get(i).getChildren().get(j).getCode()).equals(categoryChildrenid)) {
                                categoryChildrenTab.setCurrentTab(j);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 用于其他页面跳转过来时，传递需要筛选的一级标题和二级标题的id
     *
     * @param categoryid
     * @param categoryChildrenid
     */
    public void setSelectTabLayout(String categoryid, String categoryChildrenid) {

        // If the tabs are already loaded, the matching category and sub-category tabs are selected
        // at once. Otherwise isSelectTab defers the selection to setTabData and holds back getData
        // until then.
        this.categoryChildrenid = categoryChildrenid;
        this.categoryid = categoryid;
        isJumpTab = true;


        if (mCourseCenterSelectTabBean != null) {
            for (int i = 0; i < mCourseCenterSelectTabBean.getCategory().size(); i++) {
                if (categoryid.equals("" + mCourseCenterSelectTabBean.getCategory().get(i).getCode())) {
                    categoryTab.setCurrentTab(i);
                    if (mCourseCenterSelectTabBean.getCategory().get(i).getChildren() != null) {
                        for (int j = 0; j < mCourseCenterSelectTabBean.getCategory().get(i).getChildren().size(); j++) {
                            if (("" + mCourseCenterSelectTabBean.getCategory().get(i).getChildren().get(j).getCode()).equals(categoryChildrenid)) {
                                categoryChildrenTab.setCurrentTab(j);
                            }
                        }
                    }
                }
            }
        } else {
            isSelectTab = true;
        }


    }

    /**
     * 更新顶部标题
     */
    private void upTvTitle() {
        // Builds "category • sub-category • major", or "category • major" when the category has no
        // children. Example: category A with child x and major M gives "A • x • M".
        StringBuffer s = new StringBuffer();
        if (this.mCourseCenterSelectTabBean.getCategory().get(categoryIndex).getChildren() == null ||
                this.mCourseCenterSelectTabBean.getCategory().get(categoryIndex).getChildren().size() == 0) {
            s.append(this.mCourseCenterSelectTabBean.getCategory().get(categoryIndex).getName() + " • ");
            s.append(this.mCourseCenterSelectTabBean.getMajors().get(majorIndex).getName());

        } else {
            s.append(this.mCourseCenterSelectTabBean.getCategory().get(categoryIndex).getName() + " • ");
            s.append(this.mCourseCenterSelectTabBean.getCategory().get(categoryIndex).getChildren().get(categoryChildrenIndex).getName() + " • ");
            s.append(this.mCourseCenterSelectTabBean.getMajors().get(majorIndex).getName());
        }

        tvTitle.setText(s);
    }

    private void initView() {
        swiperefreshlayout.setColorSchemeResources(R.color.theme, R.color.black);
        // A pull shows the spinner, then reloads page 1 after a 1000 ms delay.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recycleview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData(1);
                    }
                }, 1000);
            }
        });

        // One empty view serves two states: getData switches its image and text between connection
        // failure and no content. Tapping it retries page 1.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empey_view_course_center, null);
        imgEmpty = emptyView.findViewById(R.id.img_emptyview);
        tvEmpty = emptyView.findViewById(R.id.tv_emptyview);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(1);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(manager);
        // The adapter starts out on the list field; later first pages hand it the response's items
        // while the list field is refilled alongside.
        courseCenterAdapter = new CourseCenterAdapter(R.layout.item_course_center, list, getActivity());
        recycleview.setAdapter(courseCenterAdapter);
        courseCenterAdapter.setEnableLoadMore(true);
        courseCenterAdapter.setLoadMoreView(new RecycleviewCustomLoadMoreView());
        courseCenterAdapter.setOnLoadMoreListener(this, recycleview);
        courseCenterAdapter.setEmptyView(emptyView);

        courseCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Maps the row's kctype to the "type" extra for the detail screen: "0"→4, "1"→1,
                // "2"→5, "3"→3, "5"→2. Any other kctype, such as "4", starts nothing.
                Intent courseInfo = new Intent(MyApplication.getContext(), CourseVideoCourseDetailActivity.class);
                courseInfo.putExtra("vid", list.get(position).getId());
                switch (list.get(position).getKctype()){
                    case "0":
                        courseInfo.putExtra("type",4);
                        startActivity(courseInfo);
                        break;
                    case "1":
                        courseInfo.putExtra("type",1);
                        startActivity(courseInfo);
                        break;
                    case "2":
                        courseInfo.putExtra("type",5);
                        startActivity(courseInfo);
                        break;
                    case "3":
                        courseInfo.putExtra("type",3);
                        startActivity(courseInfo);
                        break;
                    case "5":
                        courseInfo.putExtra("type",2);
                        startActivity(courseInfo);
                        break;
                }
            }
        });



        // Links scrolling to the header. onMoved fades the title bar in proportion to the distance
        // and shifts the header up by the same amount. Example: distance 80 with topViewHeight 160
        // gives alpha 0.5 and a translation of -80. onSortViewHide and onSortViewShow animate the
        // header away or back and toggle the title bar to match.
        recycleviewScrollListener = new RecycleviewScrollListener(getActivity()) {
            @Override
            public void onMoved(int distance) {
                distanceY = distance;

                if (!isScrollTo) {
                    llTitle.setAlpha((float) distance / topViewHeight);
                    llTop.setTranslationY(-distance);
                } else {
                    llTitle.setAlpha(0);//防止当llTilte为alpha为1，调用scrollToPosition滚动时会出现闪屏，所以这边调用scrollToPosition时会使它一直为0
                }
                isScrollTo = false;
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }

            @Override
            public void onSortViewHide() {
                isShowTop = false;
                llTitle.setAlpha(1);
                llTitle.setClickable(true);
                llTop.animate().
                        translationY(-DensityUtil.dip2px(getActivity(), topViewHeight))
                        .setInterpolator(new AccelerateInterpolator(2))
                        .start();

            }

            @Override
            public void onSortViewShow() {
                isShowTop = true;
                llTitle.setAlpha(0);
                llTitle.setClickable(false);
                llTop.animate()
                        .translationY(0)
                        .setInterpolator(new DecelerateInterpolator(2))
                        .start();
            }
        };
        // Starts at the single-row height (53dp) until setTabData knows whether the sub-category
        // row shows.
        topViewHeight = DensityUtil.dip2px(getActivity(), 53f);
        recycleviewScrollListener.setToolbarHeight(topViewHeight);
        recycleview.addOnScrollListener(recycleviewScrollListener);

    }

    /**
     * 请求列表
     *
     * @param pagenum
     */
    private void getData(int pagenum) {
        // While a deferred jump is pending, no request is sent, so the list never loads under the
        // default indexes before the preset is applied.
        if (isSelectTab){
            return;
        }
        // A page-1 request shows the spinner and resets paging; later pages leave both alone.
        if (pagenum == 1) {
            swiperefreshlayout.setRefreshing(true);
            page = 1;
        }

        // Reached when, for example, a login event arrives before the tab data has loaded; the
        // spinner stops and nothing is sent.
        if (mCourseCenterSelectTabBean == null) {
            swiperefreshlayout.setRefreshing(false);
            return;
        }

        // A category with children is queried by the selected child's code, otherwise by its own
        // code. Example: category code 10 with children 11 and 12, and categoryChildrenIndex 1,
        // gives 12.
        int category;
        if (mCourseCenterSelectTabBean.getCategory().get(categoryIndex).getChildren() == null ||
                mCourseCenterSelectTabBean.getCategory().get(categoryIndex).getChildren().size() == 0) {
            category = mCourseCenterSelectTabBean.getCategory().get(categoryIndex).getCode();
        } else {
            category = mCourseCenterSelectTabBean.getCategory().get(categoryIndex).getChildren().get(categoryChildrenIndex).getCode();
        }

        int majors = mCourseCenterSelectTabBean.getMajors().get(majorIndex).getCode();

        String token;
        // An empty stored token is sent as null.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getInstance().getUser().getToken())) {
            token = null;
        } else {
            token = SharedPreferenceUtil.getInstance().getUser().getToken();
        }

        RetrofitSingleton.getInstance()
                .getsApiService()
                .getCourseCenterData(token, 2, category, majors, pagenum, Constants.EACH_PAGE_REQUEST_NUMBER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Swipe is re-enabled because onLoadMoreRequested disables it while a page
                        // loads.
                        swiperefreshlayout.setEnabled(true);
                        if (swiperefreshlayout.isRefreshing()) {
                            swiperefreshlayout.setRefreshing(false);
                        }

                        // A page-1 failure empties the list and shows the connection-failure empty
                        // view. A later page only marks load-more as failed, which leaves the rows
                        // in place.
                        if (pagenum == 1) {
                            list.clear();
                            courseCenterAdapter.setNewData(list);
                            imgEmpty.setImageResource(R.mipmap.img_connection_failure);
                            tvEmpty.setText(R.string.tv_neterror_course_center);
                        } else {
                            courseCenterAdapter.loadMoreFail();
                        }
                    }
                })
                .subscribe(new Consumer<CourseCenterBean>() {
                    @Override
                    public void accept(CourseCenterBean courseCenterBean) throws Exception {
                        swiperefreshlayout.setEnabled(true);
                        if (swiperefreshlayout.isRefreshing()) {
                            swiperefreshlayout.setRefreshing(false);
                        }
                        // Only flag 1 is handled as data. Any other flag on page 1 just stops the
                        // spinner, and on later pages it marks load-more as failed.
                        if (courseCenterBean.getFlag() == 1) {

                            if (pagenum == 1) {
                                // With no items, the empty view switches to no content. When data
                                // is null the list is cleared and the method stops; an empty item
                                // list falls through, so the counts and page below still update.
                                if (courseCenterBean.getData() == null || courseCenterBean.getData().getItems().size() == 0) {
                                    imgEmpty.setImageResource(R.mipmap.img_no_content);
                                    tvEmpty.setText(R.string.tv_emptyview_course_center);
                                    if (courseCenterBean.getData() == null) {
                                        list.clear();
                                        courseCenterAdapter.setNewData(list);
                                        return;
                                    }
                                }
                                // The list field is cleared here and refilled by the addAll below,
                                // so after a first page it holds exactly the rows shown.
                                list.clear();
                                courseCenterAdapter.setNewData(courseCenterBean.getData().getItems());

                                // The flag is set before scrolling so the resulting onMoved keeps
                                // the title bar transparent.
                                isScrollTo = true;
                                recycleview.scrollToPosition(0);
                                // Slides the header back if the user had scrolled it away, so a
                                // new filter result starts with the tabs visible.
                                if (!isShowTop) {
                                    llTop.animate()
                                            .translationY(0)
                                            .setInterpolator(new DecelerateInterpolator(2))
                                            .start();

                                    llTitle.setAlpha(0);
                                    llTitle.setClickable(false);

                                    isShowTop = true;
                                }
                            } else {
                                courseCenterAdapter.addData(courseCenterBean.getData().getItems());
                                courseCenterAdapter.loadMoreComplete();
                            }

                            list.addAll(courseCenterBean.getData().getItems());

                            // Example: after page 1 succeeds, page becomes 2, and that is what the
                            // next load-more requests.
                            page++;

                            // count is the server's total as a string. For example, a count of
                            // "45" with 20 rows per page ends paging after three pages, when
                            // currentCount reaches 45.
                            totalCount = Integer.parseInt(courseCenterBean.getData().getCount());
                            currentCount = list.size();

                        } else if (pagenum > 1) {
                            courseCenterAdapter.loadMoreFail();
                        }
                    }
                }, throwable -> {
                });
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops login events from reaching the views after they are destroyed.
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is disabled so a pull cannot reset the page while a load-more is running;
        // both success and failure paths of getData enable it again.
        swiperefreshlayout.setEnabled(false);
        recycleview.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms, either ends paging (loadMoreEnd(false) keeps the end footer shown)
                // or fetches the next page.
                if (currentCount >= totalCount) {
                    courseCenterAdapter.loadMoreEnd(false);
                    swiperefreshlayout.setEnabled(true);
                } else {
                    getData(page);
                }
            }
        }, 500);
    }


    @OnClick({R.id.tv_search, R.id.ib_toolbar_scan,R.id.ll_title})
    public void onclick(View view) {
        // The search field opens the search screen with a fade. Scan asks for camera permission
        // and opens the scanner for a result. A tap on the title bar brings the header back and
        // hides the title bar again.
        switch (view.getId()) {
            case R.id.tv_search:
                Intent intent = new Intent(getActivity(), SearchCenterActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.ib_toolbar_scan:
                new RxPermissions(getActivity()).request(Manifest.permission.CAMERA)
                        .doOnNext(granted -> {
                            if (granted) {
                                Intent intentRequestCode = new Intent(getActivity(), CaptureActivity.class);
                                startActivityForResult(intentRequestCode, REQUEST_CODE);
                            } else {
                                ToastUtil.showShort("请在设置中打开相机权限");
                            }
                        })
                        .subscribe();
                break;
            case R.id.ll_title:
                llTop.animate()
                        .translationY(0)
                        .setInterpolator(new DecelerateInterpolator(2))
                        .start();

                llTitle.setAlpha(0);
                llTitle.setClickable(false);
                isShowTop = true;
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any result whose code equals the RESULT_OK field opens
        // the "qr_scan_result" text as the "url" of the in-app web page.
        if (resultCode == RESULT_OK) {
            String scanResult = data.getExtras().getString("qr_scan_result");
            //在内置网页中打开扫描结果
            Intent imageAdapterWebview = new Intent(getActivity(), ImageAdapterWebview.class);
            imageAdapterWebview.putExtra("url", scanResult);
            startActivity(imageAdapterWebview);
        }
    }


    /**
     * The novice guide shows once: the stored preference stops it on later launches, and this
     * field stops it twice in one instance.
     */
    private boolean isFirstCourseCenterFragment = true;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isFirstCourseCenterFragment && SharedPreferenceUtil.getInstance().getBoolean("isFirstCourseCenterFragment",true)){
            NoviceGuideDialog noviceGuideDialog = new NoviceGuideDialog(getActivity());
            noviceGuideDialog.show();
            SharedPreferenceUtil.getInstance().putBoolean("isFirstCourseCenterFragment",false);
            isFirstCourseCenterFragment = false;
        }
    }

}
