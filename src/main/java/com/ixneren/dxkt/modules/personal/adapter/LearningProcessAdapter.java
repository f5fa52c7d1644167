/*
 * Shows study history grouped by date. Each row of the outer RecyclerView displays one date as its
 * title and hosts a nested vertical RecyclerView. That nested list uses a RecentStudyItemAdapter
 * with the item_recent_study layout to list the recent-study entries recorded for that date.
 */
package com.ixneren.dxkt.modules.personal.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.modules.studycenter.adapter.RecentStudyItemAdapter;
import com.example.doxue.R;

import java.util.List;

public class LearningProcessAdapter extends BaseQuickAdapter<LearningProcessBean.DataBean.RecentStudyBeanX, BaseViewHolder> {
    private Context context;
    public LearningProcessAdapter(int layoutResId, @Nullable List<LearningProcessBean.DataBean.RecentStudyBeanX> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LearningProcessBean.DataBean.RecentStudyBeanX item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getDate());
        RecyclerView recyclerView = helper.getView(R.id.recycleview);
        // The nested list gets a new layout manager and adapter on each bind, so a recycled row
        // always shows the entries of the date it is now bound to.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        RecentStudyItemAdapter adapter = new RecentStudyItemAdapter(R.layout.item_recent_study,item.getRecent_study());
        recyclerView.setAdapter(adapter);
    }
}
