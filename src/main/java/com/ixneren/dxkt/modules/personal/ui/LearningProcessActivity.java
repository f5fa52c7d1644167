/*
 * Shows the user's recent study history in a RecyclerView. It fetches a learning-process response
 * once through the Retrofit service and displays only its recent_study list.
 */
package com.ixneren.dxkt.modules.personal.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.ixneren.dxkt.base.BaseActivity;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.personal.adapter.LearningProcessAdapter;
import com.ixneren.dxkt.modules.personal.adapter.LearningProcessBean;
import com.example.doxue.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 我的学习历程：按日期列出学过的小节和时长
 */
public class LearningProcessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_process);
        initToolbar("学习历程");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter's item type is the nested recent-study entry, not the top-level bean. That
        // matches the list that is passed to setNewData below.
        LearningProcessAdapter adapter = new LearningProcessAdapter(R.layout.item_learning_process, new ArrayList<LearningProcessBean.DataBean.RecentStudyBeanX>(), this);
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.personal_empty_view, null));
        recyclerView.setAdapter(adapter);
        RetrofitSingleton.getInstance().getsApiService()
                .getLearningProcess(SharedPreferenceUtil.getInstance().getUser().getUidString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(learningProcessBean -> {
                    if (learningProcessBean.getFlag() == 1) {
                        // Only data.recent_study is used; any other content in data is ignored.
                        adapter.setNewData(learningProcessBean.getData().getRecent_study());
                    }
                }, throwable -> throwable.printStackTrace());
    }
}
