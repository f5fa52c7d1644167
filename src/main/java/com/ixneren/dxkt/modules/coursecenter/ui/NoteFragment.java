/*
 * Pages through a course's notes into a list, with pull-to-refresh and load-more. onCreateView
 * reads the course id, sets up the swipe layout and adapter, and requests page 1. Each response
 * replaces the data for page 1 or appends for later pages, moves page forward, and updates
 * totalCount and currentCount. onLoadMoreRequested compares those two counts to decide whether to
 * fetch another page or end load-more, and refresh lets outside callers restart from page 1.
 * Requests go into a CompositeDisposable that is cleared when the view is destroyed.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.content.Context;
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
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.adapter.LiveNoteAdapter;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseNoteBean;
import com.ixneren.dxkt.modules.studycenter.ui.RecycleviewCustomLoadMoreView;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class NoteFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    private View view;
    private LiveNoteAdapter liveNoteAdapter;
    private String id;
    private ArrayList<CourseNoteBean.DataBean.NotesBean> list;
    /**
     * Next page to request, counting from 1; it goes up only after a successful response.
     */
    private int page = 1;
    /**
     * totalCount and currentCount drive load-more: while currentCount is below totalCount, another
     * page is fetched.
     */
    private int totalCount;
    private int currentCount;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_liveing_note, container, false);
        ButterKnife.bind(this, view);
        list = new ArrayList<>();
        // The arguments must carry the id before initData runs, since the first request uses it.
        id = getArguments().getString("id");
        initView();
        initData();
        return view;
    }


    private void initData() {
        disposables.add(RetrofitSingleton.getInstance()
                .getsApiService()
                .getCourseNoteData(id, page, Constants.EACH_PAGE_REQUEST_NUMBER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseNoteBean>() {
                    @Override
                    public void accept(CourseNoteBean courseNoteBean) throws Exception {
                        // Re-enabled on every response, because load-more turns pull-to-refresh
                        // off while a page is loading.
                        swiperefreshlayout.setEnabled(true);
                        if (swiperefreshlayout.isRefreshing()) {
                            swiperefreshlayout.setRefreshing(false);
                        }
                        if (courseNoteBean.getFlag() == 1) {
                            // Page 1 replaces the adapter data, so a refresh drops earlier notes.
                            // Later pages append and close the load-more state.
                            if (page == 1) {
                                list.clear();
                                liveNoteAdapter.setNewData(courseNoteBean.getData().getNotes());
                            } else {
                                liveNoteAdapter.addData(courseNoteBean.getData().getNotes());
                                liveNoteAdapter.loadMoreComplete();
                            }
                            page++;
                            // A full page (at least EACH_PAGE_REQUEST_NUMBER notes) sets
                            // totalCount one above list's size, so the next load-more fetches
                            // again. A short page makes the two counts equal, so load-more ends.
                            // For example, a list size of 20 after a full page gives totalCount 21
                            // and currentCount 20.
                            if (courseNoteBean.getData() != null && courseNoteBean.getData().getNotes().size() >= Constants.EACH_PAGE_REQUEST_NUMBER) {
                                totalCount = list.size() + 1;
                            } else {
                                totalCount = list.size();
                            }
                            currentCount = list.size();


                        } else if (page > 1) {
                            liveNoteAdapter.loadMoreFail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        swiperefreshlayout.setEnabled(true);
                        if (swiperefreshlayout.isRefreshing()) {
                            swiperefreshlayout.setRefreshing(false);
                        }
                        // An error on page 1 only stops the refresh spinner; on later pages it
                        // also marks load-more as failed.
                        if (page > 1) {
                            liveNoteAdapter.loadMoreFail();
                        }
                    }
                }));
    }

    //提供给外部刷新笔记的方法
    public void refresh() {
        // Resets paging so the next response replaces the data instead of appending.
        page = 1;
        initData();
    }

    private void initView() {

        swiperefreshlayout.setColorSchemeResources(R.color.theme, R.color.black);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits one second after the pull gesture, and then starts again from
                // page 1.
                recycleview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        initData();
                    }
                }, 1000);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(manager);
        liveNoteAdapter = new LiveNoteAdapter(R.layout.item_live_note, list, getActivity());
        liveNoteAdapter.setEnableLoadMore(true);
        liveNoteAdapter.setLoadMoreView(new RecycleviewCustomLoadMoreView());
        liveNoteAdapter.setOnLoadMoreListener(this, recycleview);
        recycleview.setAdapter(liveNoteAdapter);
        // The adapter shows this view when there are no notes.
        View emptyData = LayoutInflater.from(getActivity()).inflate(R.layout.course_note_empey_view, null);
        liveNoteAdapter.setEmptyView(emptyData);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is off during load-more. It is turned back on when the request returns,
        // or at once when no page is needed.
        swiperefreshlayout.setEnabled(false);
        recycleview.postDelayed(new Runnable() {
            @Override
            public void run() {
                // currentCount at or above totalCount means the last page was short, so load-more
                // ends and pull-to-refresh is turned back on here, because no request will do it.
                if (currentCount >= totalCount) {
                    liveNoteAdapter.loadMoreEnd(false);
                    swiperefreshlayout.setEnabled(true);
                } else {
                    initData();
                }
            }
        }, 1000);
    }

    @Override
    public void onDestroyView() {
        // Clearing drops pending requests so their callbacks do not touch views that are gone; a
        // recreated view can still start new ones.
        disposables.clear();
        super.onDestroyView();
    }
}
