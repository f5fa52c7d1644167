/*
 * Binds each recent-study entry to two text views: its human-readable study time and its video
 * title. Both values are shown exactly as the bean returns them, with no formatting or checks.
 */
package com.ixneren.dxkt.modules.studycenter.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.modules.personal.adapter.LearningProcessBean;
import com.example.doxue.R;

import java.util.List;

public class RecentStudyItemAdapter extends BaseQuickAdapter<LearningProcessBean.DataBean.RecentStudyBeanX.RecentStudyBean, BaseViewHolder> {
    public RecentStudyItemAdapter(int layoutResId, @Nullable List<LearningProcessBean.DataBean.RecentStudyBeanX.RecentStudyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LearningProcessBean.DataBean.RecentStudyBeanX.RecentStudyBean item) {
        // Both text views are set on every bind, so a reused row always shows the current entry.
        TextView tvTime =  helper.getView(R.id.tv_time);
        TextView tvTitle = helper.getView(R.id.tv_video_title);
        tvTime.setText(item.getHuman_studytime());
        tvTitle.setText(item.getVideo_title());
    }
}
