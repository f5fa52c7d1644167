/*
 * Binds each section's title, time and last_time into tv_title, tv_time and tv_last_time of the
 * item layout passed in. The layout given as layoutResId must contain these three views.
 */
package com.ixneren.dxkt.modules.studyplan.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.modules.studyplan.domain.StudyPlanCourseBean;
import com.example.doxue.R;

import java.util.List;

/**
 * 学习计划课程展开后的小节
 */
public class StudyPlanCourseSectionAdapter extends BaseQuickAdapter<StudyPlanCourseBean.SectionBean, BaseViewHolder> {

    private Context context;

    public StudyPlanCourseSectionAdapter(int layoutResId, @Nullable List<StudyPlanCourseBean.SectionBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyPlanCourseBean.SectionBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, item.getTime());
        helper.setText(R.id.tv_last_time, item.getLast_time());
    }
}
