/*
 * Lists exam papers of the kind named by the "type" string extra, loading them page by page
 * through the adapter's load-more footer. getData fetches the current page, appends it to listData
 * and advances page. It sets totalCount one past the list size when a full page came back, so the
 * next load-more request fetches again. A short page makes currentCount equal totalCount, which
 * ends loading. Tapping a paper opens DoProblemsActivity with its paper id.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.discovery.adapter.QuestionFragmentAdapter;
import com.ixneren.dxkt.modules.discovery.adapter.SelectExamPaperAdapter;
import com.ixneren.dxkt.modules.discovery.domain.ExamPaperListBean;
import com.ixneren.dxkt.modules.discovery.domain.QuestionPaperListBean;
import com.ixneren.dxkt.modules.studycenter.ui.RecycleviewCustomLoadMoreView;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ExaminationPaperActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    private String[] mTitles;
    private ArrayList<Fragment> mListfrsgment = new ArrayList<>();
    private Context context;
    private QuestionFragmentAdapter examPaperFragmentAdapter;
    private String stype;
    /**
     * The "type" extra picks the toolbar title and is passed unchanged to getPaper. It must be
     * non-null, since equals is called on it.
     */
    private String type;

    public ExamPaperListBean getExamPaperListBean() {
        return examPaperListBean;
    }

    public ExamPaperListBean examPaperListBean;
    private ArrayList<QuestionPaperListBean.DataBean> listData = new ArrayList<>();
    private SelectExamPaperAdapter paperAdapter;
    /**
     * The 1-based page to request next. It advances only after a response with state 1, so a
     * failed page is requested again.
     */
    private int page = 1;
    /**
     * Equal to listData.size() after each successful load.
     */
    private int currentCount;
    /**
     * Either currentCount or currentCount + 1. The + 1 signals that more pages may exist.
     */
    private int totalCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_paper);
        context = this;
        ButterKnife.bind(this);
        // The title falls back to "做试卷" for any type other than the two named ones.
        type = getIntent().getStringExtra("type");


        if (type.equals("模拟试卷")) {
            initToolbar("模拟试卷");
        } else if (type.equals("真题试卷")) {
            initToolbar("真题演练");
        } else {
            initToolbar("做试卷");
        }
        initView();
        getData();


    }

    private void getData() {
        RetrofitSingleton.getInstance()
                .getsApiService()
                .getPaper(type, page, Constants.EACH_PAGE_REQUEST_NUMBER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(questionPaperListBean -> {
                    if (questionPaperListBean.getState() == 1) {
                        listData.addAll(questionPaperListBean.getData());
                        paperAdapter.loadMoreComplete();
                        page++;
                        // Example with a page size of 10: 20 papers are held and 10 more arrive,
                        // giving a size of 30 and totalCount of 31, so another page is requested.
                        // If 4 arrive instead, both counts are 24 and loading ends.
                        if (questionPaperListBean.getData() != null && questionPaperListBean.getData().size() >= Constants.EACH_PAGE_REQUEST_NUMBER) {
                            totalCount = listData.size() + 1;
                        } else {
                            totalCount = listData.size();
                        }
                        currentCount = listData.size();
                    } else {
                        // A state other than 1 shows the failed footer. page is unchanged, so a
                        // retry asks for the same page.
                        paperAdapter.loadMoreFail();
                    }
                    // The whole list is redrawn after both success and failure.
                    paperAdapter.notifyDataSetChanged();
                }, throwable -> paperAdapter.loadMoreFail());
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        recycleview.setLayoutManager(manager);
        paperAdapter = new SelectExamPaperAdapter(R.layout.item_select_exampaper, listData);
        // The load-more listener is bound to recycleview. The adapter calls onLoadMoreRequested
        // when the footer is reached.
        paperAdapter.setEnableLoadMore(true);
        paperAdapter.setLoadMoreView(new RecycleviewCustomLoadMoreView());
        paperAdapter.setOnLoadMoreListener(this, recycleview);

        paperAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, DoProblemsActivity.class);
                // The chosen paper's id goes to DoProblemsActivity as "id", together with an int
                // "type" of 0.
                intent.putExtra("id", listData.get(position).getPaper_id());
                intent.putExtra("type", 0);
                startActivity(intent);

            }
        });

        recycleview.setAdapter(paperAdapter);
    }

    @Override
    public void onLoadMoreRequested() {
        // Waits 500 ms on the view's handler before deciding, then runs on the main thread.
        recycleview.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The counts are equal only after a short page. loadMoreEnd(false) keeps the
                // end-of-list footer visible.
                if (currentCount >= totalCount) {
                    paperAdapter.loadMoreEnd(false);
                } else {
                    getData();
                }
            }
        }, 500);
    }
}
