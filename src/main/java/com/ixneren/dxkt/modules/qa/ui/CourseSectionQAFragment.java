/*
 * Shows a paged list of questions for one course section inside a fragment, with pull-to-refresh,
 * load-more and a button to ask a new question. onCreate reads the section id and video details
 * from the arguments. onCreateView binds the views, builds the adapter in initView and fetches the
 * first page in initData. Every fetch goes through initData: the page field decides whether the
 * reply replaces or extends the list, then page advances and totalCount and currentCount are set
 * so onLoadMoreRequested can tell whether another page is worth asking for. A successful question
 * from the ask screen triggers refresh through onActivityResult.
 */
package com.ixneren.dxkt.modules.qa.ui;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.qa.adapter.CourseQAAdapter;
import com.ixneren.dxkt.modules.qa.bean.CourseQAListBean;
import com.ixneren.dxkt.modules.studycenter.ui.RecycleviewCustomLoadMoreView;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CourseSectionQAFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private CourseQAAdapter courseQAAdapter;
    /**
     * currentCount is the list size after the last reply; totalCount is one more than that when
     * the last page came back full, so currentCount < totalCount means another page may exist.
     */
    private int currentCount;
    private int totalCount;
    @BindView(R.id.btn_put_question)
    Button btnPutQuestion;
    private View view;
    private RecyclerView recycleview;
    private ArrayList<CourseQAListBean.DataBean> list;
    private String sectionid;
    private String uid;
    /**
     * Next page to request; while it is 1, the next reply replaces the list instead of extending
     * it.
     */
    private int page = 1;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    /**
     * Request code sent with the ask screen and matched in onActivityResult.
     */
    public static final int TO_COURSE_PUTQA = 101;
    private TextView tvEmply;
    private String video_title;
    private String video_imageurl;
    private String vid;
    private String zhangid;
    private String jieid;

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; a missing key gives null, which is then passed on as
        // is in requests and intents.
        Bundle bundle = getArguments();
        sectionid = bundle.getString("section_id");
        vid = bundle.getString("kid");
        video_title = bundle.getString("videoTitle");
        video_imageurl = bundle.getString("imageurl");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course_seationqa, container, false);
        ButterKnife.bind(this, view);
        // Created before initView because the adapter is built over this list.
        list = new ArrayList<>();
        initView();
        initData();
        return view;
    }

    private void initData() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        // Requests the current page of EACH_PAGE_REQUEST_NUMBER items for sectionid on an IO
        // thread and handles the reply on the main thread, since both handlers touch views.
        RetrofitSingleton.getInstance().getsApiService()
                .getCourseQAData(null, sectionid, "1", page, Constants.EACH_PAGE_REQUEST_NUMBER, null, uid + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(courseQAListBean -> {
                    // Turns pull-to-refresh back on after onLoadMoreRequested disabled it while a
                    // page was pending.
                    swiperefreshlayout.setEnabled(true);
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                    // Page 1 replaces the adapter data and rebuilds list from the same reply.
                    // Later pages append to both and end the load-more spinner. This keeps list in
                    // step with the adapter's rows, which the item click indexes by position.
                    if (page == 1) {
                        list.clear();
                        courseQAAdapter.setNewData(courseQAListBean.getData());
                        list.addAll(courseQAListBean.getData());
                    } else {
                        courseQAAdapter.addData(courseQAListBean.getData());
                        courseQAAdapter.loadMoreComplete();
                        list.addAll(courseQAListBean.getData());
                    }
                    // Advances only on success, so a failed load-more asks for the same page
                    // again.
                    page++;
                    // Example, with a page size of 10: a full first page gives currentCount 10 and
                    // totalCount 11, so the next load-more fetches; a later reply of 4 brings the
                    // list to 14 and both counts to 14, which ends load-more.
                    if (courseQAListBean.getData() != null && courseQAListBean.getData().size() >= Constants.EACH_PAGE_REQUEST_NUMBER) {
                        totalCount = list.size() + 1;
                    } else {
                        totalCount = list.size();
                    }
                    currentCount = list.size();
                }, throwable -> {
                    swiperefreshlayout.setEnabled(true);
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                    // A failed first page has no load-more footer to mark, so only later pages
                    // report the failure to the adapter.
                    if (page != 1) {
                        courseQAAdapter.loadMoreFail();
                    }
                });
    }

    public void refresh() {
        page = 1;
        initData();
    }

    /**
     * 修改课程id并刷新数据
     */
    public void refresh(String sectionId) {
        // The new id is used by the next request and by the intent for asking a question.
        sectionid = sectionId;
        page = 1;
        initData();
    }

    private void initView() {
        recycleview = (RecyclerView) view.findViewById(R.id.recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(manager);
        recycleview.setHasFixedSize(false);
        // With nested scrolling off, the list does not hand scroll events to a scrolling parent.
        recycleview.setNestedScrollingEnabled(false);
        courseQAAdapter = new CourseQAAdapter(R.layout.item_course_qa, list, getActivity());
        courseQAAdapter.setEnableLoadMore(true);
        courseQAAdapter.setLoadMoreView(new RecycleviewCustomLoadMoreView());
        // Ties load-more detection to this RecyclerView and sends the callback to
        // onLoadMoreRequested.
        courseQAAdapter.setOnLoadMoreListener(this, recycleview);
        courseQAAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the question details with the clicked question's id plus the video id,
                // title and image read from the arguments.
                Intent intent = new Intent(getActivity(), CourseQADetailsActivity.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("kid", vid);
                intent.putExtra("video_title", video_title);
                intent.putExtra("video_image", video_imageurl);
                startActivity(intent);
            }
        });
        recycleview.setAdapter(courseQAAdapter);

        // The adapter shows this view whenever it has no items.
        View emply = LayoutInflater.from(getActivity()).inflate(R.layout.recycleview_empty_view, null);
        ((TextView) emply.findViewById(R.id.tv_title)).setText("没有问答内容");
        courseQAAdapter.setEmptyView(emply);
        swiperefreshlayout.setColorSchemeResources(R.color.theme, R.color.black);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is posted one second later, and page is reset to 1 only when the
                // runnable runs.
                recycleview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        initData();
                    }
                }, 1000);
            }
        });
    }

    @OnClick({R.id.btn_put_question})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.btn_put_question:
                Intent intent = new Intent(getActivity(), CoursePutQuestionActivity.class);
                // The section id and type 1 go to the ask screen, whose result comes back under
                // TO_COURSE_PUTQA.
                intent.putExtra("id", sectionid);
                intent.putExtra("type", 1);
                startActivityForResult(intent, TO_COURSE_PUTQA);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh stays off until the next page's reply arrives, or until the delayed check
        // below finds no page is needed.
        swiperefreshlayout.setEnabled(false);
        recycleview.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When no further page is expected, loadMoreEnd(false) leaves the adapter's end
                // view showing rather than hiding it.
                if (currentCount >= totalCount) {
                    courseQAAdapter.loadMoreEnd(false);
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
        // Refreshes only when the ask screen returned data with is_success true; a screen closed
        // without data changes nothing.
        if (requestCode == TO_COURSE_PUTQA) {
            if (data != null) {
                boolean issucess = data.getBooleanExtra("is_success", false);
                if (issucess) {
                    refresh();
                }
            }
        }
    }
}
