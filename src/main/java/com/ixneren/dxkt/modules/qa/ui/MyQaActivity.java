/*
 * Lists the signed-in user's own questions page by page, with pull-to-refresh, load-more, a button
 * to ask a teacher, an urge action and links to the course section. Each question is wrapped in a
 * MyQAMultipleItem whose type is 0 when its section id parses above zero and 1 otherwise. The same
 * test on click picks the course details screen or the teacher details screen. initData fills the
 * list the adapter was built over and updates page, totalCount and currentCount, which
 * onLoadMoreRequested compares after a one-second delay. The urge request's subscription is kept
 * so onDestroy can dispose it.
 */
package com.ixneren.dxkt.modules.qa.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.qa.adapter.MyQAAdapter;
import com.ixneren.dxkt.modules.qa.adapter.MyQAMultipleItem;
import com.ixneren.dxkt.modules.qa.bean.QaListBean;
import com.ixneren.dxkt.modules.studycenter.ui.RecycleviewCustomLoadMoreView;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MyQaActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    private MyQAAdapter courseQAAdapter;
    /**
     * currentCount is the list size after the last reply; totalCount is one more than that after a
     * full page, so a lower currentCount means another page may exist.
     */
    private int currentCount;
    private int totalCount;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    private ArrayList<MyQAMultipleItem> list;
    /**
     * Next page to request; 1 makes the next reply clear the list first.
     */
    private int page = 1;
    private Context context;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    /**
     * Holds only the latest urge subscription; it stays null until the first urge.
     */
    private Disposable urgeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qa);
        // The activity itself serves as the Context for the adapter, intents and dialog.
        context = this;
        // Binding must come before initView, which uses the bound recycleview and
        // swiperefreshlayout.
        ButterKnife.bind(this);
        initToolbar("我的问答");
        list = new ArrayList<>();
        initView();
        initData();
    }

    private void initView() {
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike load-more, pull-to-refresh reloads at once, from the first page.
                page = 1;
                initData();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recycleview.setLayoutManager(manager);
        recycleview.setNestedScrollingEnabled(false);
        recycleview.setHasFixedSize(false);
        // Built over list, so initData changes list in place and then notifies the adapter.
        courseQAAdapter = new MyQAAdapter(list, context);
        courseQAAdapter.setEnableLoadMore(true);
        courseQAAdapter.setLoadMoreView(new RecycleviewCustomLoadMoreView());
        courseQAAdapter.setOnLoadMoreListener(this, recycleview);
        courseQAAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's data is cast back to the question bean; a section id above zero means
                // the question belongs to a course section.
                QaListBean.DataBean.QuestionListBean questionListBean = (QaListBean.DataBean.QuestionListBean) list.get(position).getData();
                if (Integer.parseInt(questionListBean.getSection_id())>0){
                    Intent intent = new Intent(context, CourseQaDetailsNewActivity.class);
                    intent.putExtra("id", questionListBean.getId());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(context, TeacherQaDetailsActivity.class);
                    intent.putExtra("id", questionListBean.getId());
                    startActivity(intent);
                }
            }
        });
        // Callbacks from the adapter's rows: one for the urge action and one for the
        // course-section link.
        courseQAAdapter.setListener(new MyQAAdapter.OnListener() {
            @Override
            public void goUrge(String id) {
                urgeAnswer(id);
            }

            @Override
            public void goSectionCourse(String kid, String sectionId) {
                // Opens the course player through a custom-scheme URI built from kid and the
                // section id, and leaves it to whatever activity handles that URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("doxuewang://ixneren/play/course?kid=" + kid + "&jid=" + sectionId));
                startActivity(intent);
            }
        });
        recycleview.setAdapter(courseQAAdapter);
    }

    /**
     * 去催一下
     */
    public void urgeAnswer(String answerId) {
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        urgeDisposable = RetrofitSingleton.getInstance().getsApiService()
                .putUrge(uid, answerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((JsonObject jsonObject) -> {
                    UrgeAnswerDialog dialog = new UrgeAnswerDialog(context);
                    dialog.show();
                }, throwable -> { });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending urge reply from opening a dialog after the activity is gone.
        if (urgeDisposable != null) {
            urgeDisposable.dispose();
        }
        super.onDestroy();
    }


    @OnClick({R.id.tv_put_question})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.tv_put_question:
                Intent intent = new Intent(context, PutTeacherQaActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void initData() {
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        // Arguments go in the order uid, page size, page; the reply is handled on the main thread
        // because it updates views.
        RetrofitSingleton.getInstance().getsApiService().getQaList(uid + "", Constants.EACH_PAGE_REQUEST_NUMBER, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listBean -> {
                    swiperefreshlayout.setEnabled(true);
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                    // Page 1 clears the list so the reply replaces it; later pages only append.
                    if (page == 1) {
                        list.clear();
                    }
                    for (int i = 0; i < listBean.getData().getQuestion_list().size(); i++) {
                        // Example: a section id of "12" gives a type 0 row, while "0" gives a type
                        // 1 row.
                        if (Integer.parseInt(listBean.getData().getQuestion_list().get(i).getSection_id())>0) {
                            list.add(new MyQAMultipleItem(0, listBean.getData().getQuestion_list().get(i)));
                        } else {
                            list.add(new MyQAMultipleItem(1, listBean.getData().getQuestion_list().get(i)));
                        }
                    }
                    // Ends the load-more spinner, then redraws all rows because the list was
                    // changed in place rather than through the adapter.
                    courseQAAdapter.loadMoreComplete();
                    courseQAAdapter.notifyDataSetChanged();


                    // Advances only on success, so a failed load-more asks for the same page
                    // again.
                    page++;
                    // Example, with a page size of 10: 10 questions on page 1 give totalCount 11
                    // and currentCount 10, so load-more fetches again; a reply of 3 brings both to
                    // 13, which ends it.
                    if (listBean.getData() != null && listBean.getData().getQuestion_list().size() >= Constants.EACH_PAGE_REQUEST_NUMBER) {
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
                    // report the failure.
                    if (page > 1) {
                        courseQAAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while the next page is pending and enabled again when the
        // request returns, or when no page is needed.
        swiperefreshlayout.setEnabled(false);
        recycleview.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With nothing more expected, loadMoreEnd(false) keeps the adapter's end view
                // visible and pull-to-refresh comes back on.
                if (currentCount >= totalCount) {
                    courseQAAdapter.loadMoreEnd(false);
                    swiperefreshlayout.setEnabled(true);
                } else {
                    initData();
                }
            }
        }, 1000);

    }
}
