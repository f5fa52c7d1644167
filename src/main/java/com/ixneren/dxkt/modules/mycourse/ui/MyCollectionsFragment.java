/*
 * Shows the user's collections as a paged list. initData requests a page of 10 for the current
 * pagenum, replaces the list on page 1 or appends on later pages, and then advances pagenum.
 * Pull-to-refresh resets pagenum to 1 and reloads. Reaching the end of the list calls
 * onLoadMoreRequested, which compares currentCount with totalCount to either request the next page
 * or end loading. Tapping an item opens the course detail screen with its kid, and the first load
 * starts from onCreateView.
 */
package com.ixneren.dxkt.modules.mycourse.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.ixneren.dxkt.modules.coursecenter.ui.CourseVideoCourseDetailActivity;
import com.ixneren.dxkt.modules.mycourse.adapter.MyCollectionVideoAdapter;
import com.ixneren.dxkt.modules.mycourse.domain.CollectionsBean;
import com.ixneren.dxkt.modules.studycenter.ui.RecycleviewCustomLoadMoreView;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 *  我的收藏
 *
 */
public class MyCollectionsFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    private View view;
    private static final String TAG = "MyCollections";
    private Context mContext;
    private   MyCollectionVideoAdapter myCollectionVideoAdapter;
    /**
     * While pages come back full, totalCount is kept one above currentCount, so equal values mean
     * the last page was short.
     */
    private int  totalCount;
    private int  currentCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_course_collections, container,false);
        mContext = getActivity();
        ButterKnife.bind(this, view);
        initView();
        initData();

        return view;
    }

    private void initView() {
        swiperefreshlayout.setColorSchemeResources(R.color.theme, R.color.black);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recycleview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       // Runs after a one-second delay; resetting pagenum makes initData replace
                       // the list instead of appending to it.
                       pagenum = 1;
                       initData();
                    }
                }, 1000);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        recycleview.setLayoutManager(manager);
        // collectionsList already exists here, because field initializers run at construction,
        // before onCreateView.
        myCollectionVideoAdapter = new MyCollectionVideoAdapter( R.layout.item_video_collection, collectionsList ,getActivity());
        recycleview.setAdapter(myCollectionVideoAdapter);
        myCollectionVideoAdapter.setEnableLoadMore(true);
        myCollectionVideoAdapter.setLoadMoreView(new RecycleviewCustomLoadMoreView());
        myCollectionVideoAdapter.setOnLoadMoreListener(this, recycleview);
        myCollectionVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent courseInfo = new Intent(getActivity(), CourseVideoCourseDetailActivity.class);
                // Reads collectionsList by position; it mirrors the adapter's items because each
                // page is added to both in the same order.
                courseInfo.putExtra("vid", collectionsList.get(position).getKid());
                courseInfo.putExtra("type", 1);
                startActivity(courseInfo);
            }
        });

    }

    private   List<CollectionsBean.DataBeanX>   collectionsList = new ArrayList<CollectionsBean.DataBeanX>();

    //接口请求页码
    private  int pagenum  = 1 ;
    private   String uid ;

    private void initData() {
        // uid is read again on every request, so a refresh uses the currently stored user.
        uid = SharedPreferenceUtil.getInstance().getUser().getUidString();

            RetrofitSingleton.getInstance().getsApiService().getCollectionList(uid ,"10" ,""+pagenum )
                                     .subscribeOn(Schedulers.io())
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe((data) -> {
                                         //刷新控件关闭
                                         swiperefreshlayout.setEnabled(true);
                                         if (swiperefreshlayout.isRefreshing()) {
                                             swiperefreshlayout.setRefreshing(false);
                                         }
                                         // A flag other than 1 counts as failure and pagenum does
                                         // not advance, so the next load-more asks for the same
                                         // page.
                                         if (data.getFlag() == 1 ) {
                                             // On page 1 the adapter takes the new page as its
                                             // data and the local list is cleared first, so a
                                             // refresh drops old items from both.
                                             if (pagenum == 1) {
                                                 collectionsList.clear();
                                                 myCollectionVideoAdapter.setNewData(data.getData());
                                             } else {
                                                 myCollectionVideoAdapter.addData(data.getData());
                                                 myCollectionVideoAdapter.loadMoreComplete();
                                             }
                                             collectionsList.addAll(data.getData());
                                             pagenum++;

                                             // A page of at least EACH_PAGE_REQUEST_NUMBER items
                                             // means more may follow. For example, 10 items held
                                             // after a full page give totalCount 11 and
                                             // currentCount 10, so the next load-more requests
                                             // page 2; a short page makes the two equal and ends
                                             // loading.
                                             if (data.getData() != null && data.getData().size() >= Constants.EACH_PAGE_REQUEST_NUMBER) {
                                                 totalCount = collectionsList.size() + 1;

                                             } else {
                                                 totalCount = collectionsList.size();
                                             }
                                             currentCount = collectionsList.size();

                                         } else if (pagenum > 1) {
                                             // A failed first page has no load-more footer to
                                             // mark, so only later pages report loadMoreFail.
                                             myCollectionVideoAdapter.loadMoreFail();
                                         }

                                     }, (throwable) -> {
                                         // A network error takes the same path as a bad flag:
                                         // refresh is re-enabled and pagenum stays, so the same
                                         // page is retried.
                                         swiperefreshlayout.setEnabled(true);
                                         if (swiperefreshlayout.isRefreshing()) {
                                             swiperefreshlayout.setRefreshing(false);
                                         }
                                         if (pagenum > 1) {
                                             myCollectionVideoAdapter.loadMoreFail();
                                         }
                                     });
         }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh is disabled so a pull cannot reset pagenum while the next page is being
        // requested. It is re-enabled when the request returns, or when no request is needed.
        swiperefreshlayout.setEnabled(false);

        recycleview.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Before the first response both counts are 0, so a load-more at that point ends
                // paging instead of sending a request.
                if (currentCount >= totalCount) {
                    //数据全部加载完成
                    myCollectionVideoAdapter.loadMoreEnd(false);
                    swiperefreshlayout.setEnabled(true);
                            } else {
                                // 加载下一页
                                initData();

                            }

                            }
        }, 500);
    }
}
