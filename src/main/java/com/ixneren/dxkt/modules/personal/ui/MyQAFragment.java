/*
 * Shows the signed-in user's favourited Q&A items in a paged list with pull-to-refresh, and opens
 * a detail screen when an item is tapped. onCreateView binds the views, wires up the adapter and
 * then fetches the first page. Pull-to-refresh waits one second, resets page to 1 and fetches
 * again. Load-more waits 500 ms and then fetches the current page, unless the counters show that
 * nothing is left. Both paths share page, list and the currentCount/totalCount pair, and each
 * successful reply updates all of them on the main thread.
 */
package com.ixneren.dxkt.modules.personal.ui;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.mycourse.domain.CollectionsBean;
import com.ixneren.dxkt.modules.qa.adapter.CourseQAAdapter;
import com.ixneren.dxkt.modules.qa.bean.CourseQAListBean;
import com.ixneren.dxkt.modules.qa.ui.CourseQADetailsActivity;
import com.ixneren.dxkt.modules.studycenter.ui.RecycleviewCustomLoadMoreView;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的答疑收藏
 */

public class MyQAFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    private View view;
    private static final String TAG = "MyQACollections";

    private Context mContext;

    private String uid;
    private List<CollectionsBean.DataBeanX> collectionsList = new ArrayList<>();
    private CourseQAAdapter courseQAAdapter;

    /**
     * One-based index of the next page to request. Refresh sets it back to 1, and each successful
     * reply increments it.
     */
    private int page = 1;
    /**
     * Number of items held after the last successful reply. Load-more compares it with totalCount
     * to decide whether to fetch again.
     */
    private int currentCount;
    /**
     * Equals the list size plus one when the last reply was a full page. Any gap between the two
     * counters therefore means another page may exist.
     */
    private int totalCount;

    /**
     * Kept in step with the adapter's rows so a click position can be mapped back to an item id.
     */
    private ArrayList<CourseQAListBean.DataBean> list=new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myqa_collection, container, false);
        mContext = getActivity();
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void initView() {
        swiperefreshlayout.setColorSchemeResources(
                R.color.theme, R.color.black);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After the one-second delay, page is reset so that initData replaces the whole
                // list rather than appending to it.
                recycleview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        initData();
                    }
                }, 1000);

            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(manager);

        courseQAAdapter = new CourseQAAdapter(R.layout.item_course_qa, list,getActivity());
        recycleview.setAdapter(courseQAAdapter);
        courseQAAdapter.setEnableLoadMore(true);
        courseQAAdapter.setLoadMoreView(new RecycleviewCustomLoadMoreView());
        courseQAAdapter.setOnLoadMoreListener(this, recycleview);
        courseQAAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(getActivity(), CourseQADetailsActivity.class);
                // Position indexes list, which is refilled alongside the adapter on every reply.
                intent.putExtra("id",list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
         RetrofitSingleton.getInstance().getsApiService().getQAFavorite(uid+"",page,Constants.EACH_PAGE_REQUEST_NUMBER)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(
                         (CourseQAListBean courseQAListBean)->{
                             // Turns refresh back on, since onLoadMoreRequested disables it while
                             // a page is loading.
                             swiperefreshlayout.setEnabled(true);
                             if (swiperefreshlayout.isRefreshing()) {
                                 swiperefreshlayout.setRefreshing(false);
                             }
                             // On the first page the adapter gets the reply's list, so list is
                             // cleared and refilled separately to keep click positions matching.
                             if (page == 1) {
                                 list.clear();
                                 courseQAAdapter.setNewData(courseQAListBean.getData());
                                 list.addAll(courseQAListBean.getData());
                             } else {
                                 // loadMoreComplete lets the adapter ask for the next page once
                                 // the user scrolls to the end again.
                                 courseQAAdapter.addData(courseQAListBean.getData());
                                 courseQAAdapter.loadMoreComplete();
                                 list.addAll(courseQAListBean.getData());
                             }
                             // Advances only on success, so a failed page is retried with the same
                             // number.
                             page++;
                             // a full page means more items may follow
                             if(courseQAListBean.getData()!=null&&courseQAListBean.getData().size()>=Constants.EACH_PAGE_REQUEST_NUMBER){
                                 // With a page size of 10, a first reply of 10 items gives
                                 // totalCount 11 and currentCount 10, so page 2 is fetched. If
                                 // page 2 returns 4 items, both counters become 14 and the next
                                 // load-more ends the list.
                                 totalCount=list.size()+1;
                             }else {
                                 totalCount=list.size();
                             }
                             currentCount=list.size();
                         },
                         (Throwable throwable)->{
                             swiperefreshlayout.setEnabled(true);
                             if (swiperefreshlayout.isRefreshing()) {
                                 swiperefreshlayout.setRefreshing(false);
                             }
                             // Only a failure on a later page marks load-more as failed. A failure
                             // on the first page just stops the refresh spinner.
                             if (page > 1) {
                                 courseQAAdapter.loadMoreFail();
                             }
                         }
                 ) ;

    }

    /**
     * Left empty because loading already starts in onCreateView.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }



    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is off while a load-more is pending, so a refresh cannot reset page
        // mid-load. It is turned back on when the page's reply arrives, or after 500 ms when no
        // page is needed.
        swiperefreshlayout.setEnabled(false);
        recycleview.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (currentCount >= totalCount) {
                    // Passing false keeps the end-of-list footer visible instead of hiding it.
                    courseQAAdapter.loadMoreEnd(false);
                    swiperefreshlayout.setEnabled(true);
                } else {
                    // Requests the page number already advanced by the previous successful reply.
                    initData();
                }
            }
        }, 500);
    }

}
