/*
 * Runs a paged keyword search for courses and shows the hits in a list that loads more as it
 * scrolls. Pressing send or Enter in the search box resets the page to 1 and calls searchCourse.
 * searchCourse fetches one page off the main thread and either replaces or appends the adapter's
 * rows. The list field mirrors the loaded rows, and totalCount and currentCount decide whether
 * onLoadMoreRequested fetches another page or ends loading. Tapping a row opens a detail screen
 * chosen by its kctype, and the back view closes the screen.
 */
package com.ixneren.dxkt.modules.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.SystemUtils;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseInterviewCourseDetailActivity;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseVideoCourseDetailActivity;
import com.ixneren.dxkt.modules.coursecenter.ui.ImageAdapterWebview;
import com.ixneren.dxkt.modules.home.adapter.SearchResultAdapter;
import com.ixneren.dxkt.modules.home.domain.SearchResultBean;
import com.ixneren.dxkt.modules.main.ui.MyApplication;
import com.ixneren.dxkt.modules.studycenter.ui.RecycleviewCustomLoadMoreView;
import com.example.doxue.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SearchCenterActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private EditText mEditText;
    private RecyclerView recyclerView;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Mirror of the loaded results that item clicks index into; searchCourse clears it on a first
     * page and appends every page's videos to it.
     */
    private ArrayList<SearchResultBean.DataBean.VideosBean> list = new ArrayList<>();
    /**
     * Next page to request; reset to 1 for each new search and advanced only after a response that
     * carries data.
     */
    private int page = 1;
    private Context context;
    private static final int TAG_OK = 100;
    private String searchText;
    private TextView mTextView;
    /**
     * Equals the loaded count, plus one while the last page was full, so currentCount below it
     * means another page may exist.
     */
    private int totalCount;
    private int currentCount;
    /**
     * Holds only the latest request's subscription; each searchCourse call overwrites it.
     */
    private Disposable searchDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        this.context = context;

        initView();
    }

    /**
     * Looks up the views, keeps the result list hidden until a search returns rows, and wires the
     * editor action, the load-more adapter and the item click routing.
     */
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        mTextView = (TextView) findViewById(R.id.tv_search);
        recyclerView.setVisibility(View.GONE);
        mEditText = (EditText) findViewById(R.id.et_search_center);
        TextView tvBack = (TextView) findViewById(R.id.tv_search_return);
        tvBack.setOnClickListener(this);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME send action and a hardware Enter key qualify; for Enter only the
                // key-up pass searches, so one press and release sends one request, while key-down
                // still returns true so the editor consumes it.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // the soft keyboard's send action comes without a key event
                    switch (event != null ? event.getAction() : KeyEvent.ACTION_UP) {
                        case KeyEvent.ACTION_UP:
                            MobclickAgent.onEvent(SearchCenterActivity.this, "search_activity_search_event");
                            SensorsDataAPI.sharedInstance(SearchCenterActivity.this).track("search_activity_search_event");
                            SystemUtils.hideKeyboard(mEditText);
                            // A new query starts from the first page so searchCourse replaces the
                            // rows rather than appending to them.
                            page = 1;
                            searchText = v.getText().toString();
                            searchCourse();
                            break;
                        default:
                            break;
                    }
                    return true;
                }
                return false;
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        searchResultAdapter = new SearchResultAdapter(R.layout.item_search_result, list);
        searchResultAdapter.setEnableLoadMore(true);
        //设置加载更多的样式
        searchResultAdapter.setLoadMoreView(new RecycleviewCustomLoadMoreView());
        // Binds load-more to this RecyclerView, so scrolling to the end calls onLoadMoreRequested.
        searchResultAdapter.setOnLoadMoreListener(SearchCenterActivity.this, recyclerView);
        recyclerView.setAdapter(searchResultAdapter);
        searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String vid = list.get(position).getId();
                String kctype = list.get(position).getKctype();
                // The chosen type is written to the static Constants field before navigating, so
                // it outlives this screen.
                Constants.KCTYPE = kctype;
                // Routes by kctype: "1", "3" and "0" open the video detail screen with type 1, 3
                // and 4 respectively, "2" opens a web view of the item's live page, "4" opens
                // nothing, and any other value opens the interview detail screen.
                if (kctype.equals("1")) {
                    Intent courseInfo = new Intent(MyApplication.getContext(), CourseVideoCourseDetailActivity.class);
                    courseInfo.putExtra("vid", vid);
                    courseInfo.putExtra("type",1);
                    startActivity(courseInfo);
                }else if (kctype.equals("2")) {
                    Intent imageAdapterWebview = new Intent(SearchCenterActivity.this, (Class<?>) ImageAdapterWebview.class);
                    imageAdapterWebview.putExtra("url", "http://www.learning-site.example/m_live/detail/" + vid);
                    imageAdapterWebview.putExtra("isAddIndex","");
                    startActivity(imageAdapterWebview);
                }else if (kctype.equals("3")) {
                    Intent courseInfo = new Intent(MyApplication.getContext(), CourseVideoCourseDetailActivity.class);
                    courseInfo.putExtra("vid",vid);
                    courseInfo.putExtra("type",3);
                    startActivity(courseInfo);
                }else if (kctype.equals("4")) {

                }else if (kctype.equals("0")) {
                    Intent courseInfo = new Intent(MyApplication.getContext(), CourseVideoCourseDetailActivity.class);
                    courseInfo.putExtra("vid", vid);
                    courseInfo.putExtra("type",4);
                    startActivity(courseInfo);
                }else {
                    Intent courseInfo = new Intent(MyApplication.getContext(), CourseInterviewCourseDetailActivity.class);
                    courseInfo.putExtra("vid", vid);
                    startActivity(courseInfo);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before finishing; the back view is the only view registered with this
        // listener.
        SystemUtils.closeSoftInput(SearchCenterActivity.this);
        finish();
    }

    /**
     * Requests page number page with a page size of "10" for searchText and the stored user's uid,
     * subscribing on the IO scheduler and handling the result on the main thread.
     */
    public void searchCourse() {
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();

        searchDisposable = RetrofitSingleton.getInstance().getsApiService().getSearchData(uid, page + "", "10", searchText)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchResultBean -> {
                    // A first page replaces the adapter data and toggles the empty-result hint; a
                    // later page is appended and the load-more footer is marked complete.
                    if (page == 1) {
                        if (searchResultBean.getData() == null || searchResultBean.getData().getVideos().size() == 0) {
                            mTextView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            // With no data object the rows and counters are reset and the method
                            // returns before page is advanced, so a retry asks for the first page
                            // again.
                            if (searchResultBean.getData() == null) {
                                list.clear();
                                searchResultAdapter.setNewData(null);
                                totalCount = 0;
                                currentCount = 0;
                                return;
                            }
                        } else {
                            mTextView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        list.clear();
                        searchResultAdapter.setNewData(searchResultBean.getData().getVideos());

                    } else {
                        searchResultAdapter.addData(searchResultBean.getData().getVideos());
                        searchResultAdapter.loadMoreComplete();
                    }
                    // The same videos go into list so that adapter positions can be used to index
                    // it on click.
                    list.addAll(searchResultBean.getData().getVideos());
                    page++;
                    // Example: if a page returns at least EACH_PAGE_REQUEST_NUMBER videos and list
                    // now holds 20, totalCount becomes 21 and currentCount 20, so the next
                    // load-more fetches again; a shorter page sets both to 20 and the next
                    // load-more ends.
                    if (searchResultBean.getData() == null || searchResultBean.getData().getVideos().size() < Constants.EACH_PAGE_REQUEST_NUMBER) {
                        totalCount = list.size();
                    } else {
                        totalCount = list.size() + 1;
                    }
                    currentCount = list.size();

                }, throwable -> {
                    // An error on a first page changes nothing on screen; only a load-more error
                    // puts the footer into its failed state.
                    if (page > 1) {
                        searchResultAdapter.loadMoreFail();
                    }
                });
    }

    //自动加载
    @Override
    public void onLoadMoreRequested() {
        // The check runs one second later on the RecyclerView's message queue and compares the
        // counts left by the last successful response.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentCount >= totalCount) {
                    searchResultAdapter.loadMoreEnd(false);//'true' for gone footer complete text
                } else {
                    searchCourse();
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps a pending response from updating the views after the activity is
        // destroyed.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }


}
