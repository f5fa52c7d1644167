/*
 * Shows the user's question categories with a count for each, either for collected questions or
 * for wrong questions. The mode is chosen by whether the launch Intent's data URI path contains
 * "collection". onCreate fixes the mode and builds the list and adapter. onResume asks the server
 * for the counts again each time the screen comes to the front. Tapping a category with a non-zero
 * count opens the matching detail screen with that category's id.
 */
package com.ixneren.dxkt.modules.discovery.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.ToastUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.discovery.adapter.ErrorQuestionClassifyAdapter;
import com.ixneren.dxkt.modules.discovery.domain.ErrorQuestionClassifyBean;
import com.example.doxue.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 我的错题/我的收藏分类选择界面
 */

public class ErrorQuestionClassifyActivity extends BaseActivity {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    private Context context;

    /**
     * Holds the categories from the most recent load. The click handler indexes into it by adapter
     * position, so it must be the same list the adapter shows.
     */
    private ArrayList<ErrorQuestionClassifyBean.DataBean> list;
    private ErrorQuestionClassifyAdapter errorQuestionClassifyAdapter;
    /**
     * 1 selects collected questions and 2 selects wrong questions. It is set in onCreate and read
     * by initData and the item click handler.
     */
    private int type = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_error_question_classify);
        context = this;
        ButterKnife.bind(this);
        Intent intent =getIntent();
        Uri data=intent.getData();
        // Needs a data URI on the launch Intent. Any path without "collection" falls through to
        // wrong-question mode (type 2).
        if (data.getPath().contains("collection")){
            type=1;
            initToolbar("我的收藏");
        }else {
            type=2;
            initToolbar("我的错题");
        }

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the counts are fetched on first display and
        // again after returning from a detail screen.
        initData();
    }

    private void initData() {
        // A fresh list for each request makes the result replace the previous categories instead
        // of appending to them.
        ArrayList<ErrorQuestionClassifyBean.DataBean> newList = new ArrayList<>();
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        Observable<ErrorQuestionClassifyBean> errorCount;

        // The same uid is sent to either endpoint; only the API method differs by mode.
        if (type==1){
            errorCount =
                    RetrofitSingleton.getInstance().getsApiService().getCollectionCount(uid);
        }else {
            errorCount = RetrofitSingleton.getInstance().getsApiService().getErrorCount(uid);
        }
        // The request runs on the io scheduler and the result is handled on the main thread,
        // because the adapter is touched there.
        errorCount.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errorQuestionClassifyBean -> {
                    newList.addAll(errorQuestionClassifyBean.getData());
                    // Pointing the field at the same list given to the adapter keeps click
                    // positions in line with what is shown.
                    list = newList;
                    errorQuestionClassifyAdapter.setNewData(newList);
                });


    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        recycleview.setLayoutManager(manager);

        // The adapter is created with the field's current value; rows arrive later through
        // setNewData in initData.
        errorQuestionClassifyAdapter = new ErrorQuestionClassifyAdapter(R.layout.item_error_question_classify, list, context);
        recycleview.setAdapter(errorQuestionClassifyAdapter);

        errorQuestionClassifyAdapter.setOnItemClickListener((adapter, view, position) -> {
            //判断当前是否有数据
            if (list.get(position).getCount() == 0) {
                ToastUtil.showShort("该项目下没有数据");
                return;
            }
            // Mode 2 opens ErrorBookActivity and mode 1 opens QuestionCollectionListActivity. Both
            // receive the category id under "subject_id".
            if (type==2){
                Intent intentError = new Intent(context, ErrorBookActivity.class);
                intentError.putExtra("subject_id", list.get(position).getId());
                startActivity(intentError);
            }else {
                Intent intentError = new Intent(context, QuestionCollectionListActivity.class);
                intentError.putExtra("subject_id", list.get(position).getId());
                startActivity(intentError);
            }

        });

    }


}
