/*
 * Shows a paged list of course notes for one section id, with swipe-to-refresh and load-more. The
 * section id comes from the section_id argument or from refresh(String). initData requests page
 * number page in pages of EACH_PAGE_REQUEST_NUMBER notes and wraps each note in a typed item. Page
 * 1 replaces the adapter data and later pages are appended. onLoadMoreRequested compares
 * currentCount with totalCount to choose between another request and ending load-more. Requests
 * are collected in a CompositeDisposable that is cleared when the view is destroyed.
 */
package com.ixneren.dxkt.modules.mycourse.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.adapter.CourseNoteAdapter;
import com.ixneren.dxkt.modules.coursecenter.adapter.CourseNoteMultiItem;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseNoteBean;
import com.ixneren.dxkt.modules.studycenter.ui.RecycleviewCustomLoadMoreView;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MyOrderPracticeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Argument key holding the section id that onCreate copies into vid.
     */
    private static final String ARG_PARAM1 = "section_id";

    /**
     * Section id sent with every note request; replaced by refresh(String).
     */
    private String vid;


    private OnFragmentInteractionListener mListener;
    private RecyclerView recycleview;
    private ArrayList<CourseNoteMultiItem> list;
    private CourseNoteAdapter courseNoteAdapter;
    /**
     * Next page to request. It starts at 1, is reset to 1 by every refresh, and is incremented
     * after each successful response.
     */
    private int page = 1;
    public static final String TAG = MyOrderPracticeFragment.class.getSimpleName();

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    private String uid;
    private String jieid;
    private String zhangid;
    private LinearLayout view;
    /**
     * Recomputed after each response together with totalCount. totalCount is one above
     * currentCount only when the last page came back full, which is what lets onLoadMoreRequested
     * ask for another page.
     */
    private int currentCount;
    private int totalCount;
    /**
     * Holds every pending request so onDestroyView can cancel them together. clear leaves the
     * container usable for a recreated view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MyOrderPracticeFragment() {
        // Required empty public constructor


    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void lazyLoad() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments to have been set before the fragment is created, because getArguments
        // is dereferenced directly here.
        vid = getArguments().getString(ARG_PARAM1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout root must be a LinearLayout because of this cast. ButterKnife binds
        // swiperefreshlayout from it before initView uses that field.
        view = (LinearLayout) inflater.inflate(R.layout.fragment_my_orderpractice, container, false);
        ButterKnife.bind(this,view);
        list = new ArrayList<>();
        initView();
        initData();
        return view;
    }

    private void initData() {
        disposables.add(RetrofitSingleton.getInstance().getsApiService().getCourseNoteData(vid,page,Constants.EACH_PAGE_REQUEST_NUMBER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CourseNoteBean>() {
            @Override
            public void accept(CourseNoteBean courseNoteBean) throws Exception {
                // Swipe refresh is turned back on here because onLoadMoreRequested turns it off
                // while a page loads.
                swiperefreshlayout.setEnabled(true);
                if (swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);

                }
                CourseNoteMultiItem courseNoteMultiItem;
                ArrayList<CourseNoteMultiItem> courseNoteMultiItems = new ArrayList<>();
                for (int i = 0; i <courseNoteBean.getData().getNotes().size() ; i++) {
                    // A note whose thumbnail_id is anything other than the string "0" becomes a
                    // type 1 item; the rest become type 2.
                    if (!"0".equals(courseNoteBean.getData().getNotes().get(i).getThumbnail_id())){
                        courseNoteMultiItem = new CourseNoteMultiItem(1,courseNoteBean.getData().getNotes().get(i));
                        courseNoteMultiItems.add(courseNoteMultiItem);
                    }else {
                        courseNoteMultiItem = new CourseNoteMultiItem(2,courseNoteBean.getData().getNotes().get(i));
                        courseNoteMultiItems.add(courseNoteMultiItem);
                    }

                }
                // Page 1 replaces everything shown, which covers both the first load and a
                // refresh. Later pages are appended and close the load-more footer.
                if(page == 1){
                    list.clear();
                    courseNoteAdapter.setNewData(courseNoteMultiItems);
                }else{
                    courseNoteAdapter.addData(courseNoteMultiItems);
                    courseNoteAdapter.loadMoreComplete();
                }
                // Advanced only on success, so after a failure the same page number is requested
                // again.
                page++;
                // A page with at least EACH_PAGE_REQUEST_NUMBER notes is taken to mean more may
                // follow, so totalCount is set one past list.size(). A shorter page makes the two
                // counts equal.
                if (courseNoteBean.getData()!=null && courseNoteBean.getData().getNotes().size()>=Constants.EACH_PAGE_REQUEST_NUMBER){
                    totalCount = list.size()+1;
                }else {
                    totalCount = list.size();

                }
                currentCount=list.size();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                swiperefreshlayout.setEnabled(true);
                if (swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
                // On page 1 no load-more is in progress, so only later pages report loadMoreFail.
                if (page > 1) {
                    courseNoteAdapter.loadMoreFail();
                }
            }
        }));
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests so no callback touches the views after they are gone.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Switches to another section and reloads it from page 1. The old items stay on screen until
     * the new page 1 arrives and replaces them.
     */
    public void refresh(String section_id){
        this.vid = section_id;
        page = 1;
        initData();
    }
    public void refresh(){
        page = 1;
        initData();
    }
    private void initView() {
        recycleview = (RecyclerView) view.findViewById(R.id.recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(manager);
        // The adapter is built over list, with load-more tied to recycleview and an empty-data
        // view shown while it has no items.
        courseNoteAdapter = new CourseNoteAdapter(list,getActivity());
        courseNoteAdapter.setEnableLoadMore(true);
        courseNoteAdapter.setLoadMoreView(new RecycleviewCustomLoadMoreView());
        courseNoteAdapter.setOnLoadMoreListener(this,recycleview);
        recycleview.setAdapter(courseNoteAdapter);
        View emptyData = LayoutInflater.from(getActivity()).inflate(R.layout.course_note_empey_view,null);
        courseNoteAdapter.setEmptyView(emptyData);
        swiperefreshlayout.setColorSchemeResources(R.color.theme, R.color.black);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets page and reloads page 1 one second after the pull.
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


    /**
     * Forwards the uri only when mListener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh stays off while the next page is pending, so a refresh cannot reset page
        // in between. It is turned back on when the response arrives, or when no page is needed.
        swiperefreshlayout.setEnabled(false);
        recycleview.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Uses the counts from the last response. After a full page, currentCount is n and
                // totalCount is n+1, so initData fetches the next page. After a short page both
                // counts are n, so loadMoreEnd(false) stops further load-more requests.
                if (currentCount >= totalCount) {
                    courseNoteAdapter.loadMoreEnd(false);
                    swiperefreshlayout.setEnabled(true);
                } else {
                    initData();
                }

            }
        }, 1000);

    }

    /**
     * Callback for passing interaction events from this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
