/*
 * Shows the reviews of a course in pages, with pull-to-refresh and load-more. onCreate reads vid
 * and isBuy from the arguments. onCreateView then builds the adapter and its header or empty view
 * before requesting the first page, because the response callbacks use them. Buyers (isBuy == 1)
 * get a header with the review count, their own rating and a button that opens EvaluateActivity;
 * for others the adapter gets an empty view instead. initData and onLoadMoreRequested share page,
 * totalCount and currentCount to decide whether another page is fetched. A successful review
 * reported back from EvaluateActivity reloads the first page and the user's own rating.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.adapter.CourseEvaluateAdapter;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseCommentsBean;
import com.ixneren.dxkt.modules.studycenter.ui.RecycleviewCustomLoadMoreView;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CourseEvaluateFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private LinearLayout view;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    /**
     * Found with findViewById in initView rather than bound by ButterKnife.
     */
    private RecyclerView recycleview;
    public static final String TAG = CourseEvaluateFragment.class.getSimpleName();
    private String vid;
    private String jieid;
    private String uid;
    private String zhangid;
    private int isBuy;//1：已购买 , 0：未购买'
    private Button btnEditEvaluate;
    private TextView tvTotalNum;
    private RatingBar ratingbar;
    /**
     * Zero-based index of the next page to request. It is raised only after a successful response,
     * so a failed request retries the same page.
     */
    private int page = 0;
    private CourseEvaluateAdapter courseEvaluateAdapter;
    private ArrayList<CourseCommentsBean.DataBean> list;
    public static final int TO_COURSE_EVALUTATE = 100;
    /**
     * totalCount and currentCount are both derived from list.size(), so they differ by exactly 1
     * when more pages may exist and are equal when the last page has arrived.
     */
    private int totalCount;
    private int currentCount;

    public CourseEvaluateFragment() {
    }

    /**
     * vid and isBuy also go into the arguments, from which a fragment that the system recreates
     * with the no-argument constructor takes them back in onCreate.
     */
    public CourseEvaluateFragment(String vid, int isBuy) {
        this.vid = vid;
        this.isBuy = isBuy;
        Bundle bundle = new Bundle();
        bundle.putString("vid", vid);
        bundle.putInt("isBuy", isBuy);
        setArguments(bundle);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null arguments bundle would throw here; both constructors leave vid and isBuy in the
        // arguments only when the two-argument one is used.
        vid = getArguments().getString("vid");
        isBuy = getArguments().getInt("isBuy");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (LinearLayout) inflater.inflate(R.layout.fragment_course_evaluate, container, false);
        ButterKnife.bind(this, view);
        list = new ArrayList<>();
        initView();
        initData();
        // Only buyers have the header into which the user's own rating is written.
        if (isBuy == 1) {
            getMyCourseEvaluate();
        }
        return view;
    }

    private void initData() {
        // Requests the page held in page with the fixed page size and handles the result on the
        // main thread. Both branches re-enable pull-to-refresh and stop its spinner, since
        // onLoadMoreRequested disabled it.
        RetrofitSingleton.getInstance().getsApiService().getCourseEvaluate(vid, page, Constants.EACH_PAGE_REQUEST_NUMBER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(courseCommentsBean -> {
                    swiperefreshlayout.setEnabled(true);
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                    // Page 0 means a fresh load: the count text is rewritten and the adapter's
                    // data is replaced. Later pages are appended, and the load-more footer is
                    // reset.
                    if (page == 0) {
                        if (courseCommentsBean.getCount() == 0) {
                            tvTotalNum.setText("暂无评价");
                        } else {
                            tvTotalNum.setText("评价(" + courseCommentsBean.getCount() + "人已经评价)");
                        }
                        list.clear();
                        courseEvaluateAdapter.setNewData(courseCommentsBean.getData());
                    } else {
                        courseEvaluateAdapter.addData(courseCommentsBean.getData());
                        courseEvaluateAdapter.loadMoreComplete();
                    }
                    page++;
                    // A page that comes back with at least the page size puts totalCount one above
                    // currentCount, so the next load-more call fetches again. A shorter or null
                    // page leaves them equal, and the next call ends loading instead.
                    if (courseCommentsBean.getData() != null && courseCommentsBean.getData().size() >= Constants.EACH_PAGE_REQUEST_NUMBER) {
                        totalCount = list.size() + 1;//加一保证可以加载更多
                    } else {
                        totalCount = list.size();
                    }
                    currentCount = list.size();
                }, throwable -> {
                    swiperefreshlayout.setEnabled(true);
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                    // A failure on the first page shows nothing; only a failed load-more marks the
                    // footer as failed, so it can be retried.
                    if (page > 0) {
                        courseEvaluateAdapter.loadMoreFail();
                    }
                });

    }

    /**
     * Fetches the current user's own review of this course, using the uid from stored preferences.
     * A flag of 1 with at least one item hides the write button and shows the first item's score,
     * parsed as a float, on the rating bar. Errors are ignored.
     */
    private void getMyCourseEvaluate() {
        String uidString = SharedPreferenceUtil.getInstance().getUser().getUidString();
        RetrofitSingleton.getInstance().getsApiService().getCourseEvaluate(uidString, vid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(courseCommentsBean -> {
                    if (courseCommentsBean.getFlag() == 1 && courseCommentsBean.getData().size() > 0) {
                        btnEditEvaluate.setVisibility(View.GONE);
                        ratingbar.setRating(Float.parseFloat(courseCommentsBean.getData().get(0).getScore()));
                    }
                }, throwable -> {
                });
    }

    /**
     * Restarts from page 0, which replaces the list instead of appending to it.
     */
    public void refresh() {
        page = 0;
        initData();
    }

    private void initView() {
        recycleview = view.findViewById(R.id.recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(manager);
        courseEvaluateAdapter = new CourseEvaluateAdapter(R.layout.item_course_evaluate, list, getActivity());
        // Load-more is attached to the RecyclerView, so reaching the bottom calls
        // onLoadMoreRequested.
        courseEvaluateAdapter.setEnableLoadMore(true);
        courseEvaluateAdapter.setLoadMoreView(new RecycleviewCustomLoadMoreView());
        courseEvaluateAdapter.setOnLoadMoreListener(this, recycleview);
        recycleview.setAdapter(courseEvaluateAdapter);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_course_evaluate, null);
        btnEditEvaluate = headerView.findViewById(R.id.tv_edit_evaluate);
        tvTotalNum = headerView.findViewById(R.id.tv_total_num);
        ratingbar = headerView.findViewById(R.id.ratingbar);
        btnEditEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EvaluateActivity.class);
                intent.putExtra("id", vid);
                // The result comes back to onActivityResult under TO_COURSE_EVALUTATE.
                startActivityForResult(intent, TO_COURSE_EVALUTATE);
            }
        });
        View emptyData = LayoutInflater.from(getActivity()).inflate(R.layout.recycleview_empty_view, null);
        TextView textView = emptyData.findViewById(R.id.tv_title);
        textView.setText("没有评论内容");

        // Buyers get the header; everyone else gets the "no reviews" empty view. The header's
        // count text is still written in initData, whether or not the header is shown.
        if (isBuy == 1) {
            courseEvaluateAdapter.setHeaderView(headerView);
        } else {
            courseEvaluateAdapter.setEmptyView(emptyData);
        }
        swiperefreshlayout.setColorSchemeResources(R.color.theme, R.color.black);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull, and it always restarts at page 0.
                recycleview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 0;
                        initData();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while the next page is pending so it cannot reset page in
        // the middle of a load-more. It is enabled again when the request returns, or when no page
        // is needed.
        swiperefreshlayout.setEnabled(false);
        recycleview.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When currentCount has reached totalCount, the last page has already arrived, so
                // loading ends and pull-to-refresh is enabled again without a request.
                if (currentCount >= totalCount) {
                    courseEvaluateAdapter.loadMoreEnd(false);//true is gone, false is visible
                    swiperefreshlayout.setEnabled(true);
                } else {
                    initData();
                }
            }
        }, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_COURSE_EVALUTATE) {
            // Only an explicit is_success extra set to true triggers the reload; a cancelled
            // activity returns no data.
            if (data != null && data.getBooleanExtra("is_success", false)) {
                refresh();
                getMyCourseEvaluate();
            }
        }
    }
}
