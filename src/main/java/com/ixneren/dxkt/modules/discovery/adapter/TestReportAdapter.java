/*
 * Builds a sectioned answer report, with section headers showing their titles. Each item shows its
 * answer's sort number on a background whose colour alternates by parity.
 */
package com.ixneren.dxkt.modules.discovery.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.modules.discovery.domain.AnswerCordBean;
import com.ixneren.dxkt.modules.discovery.domain.TestReportSection;
import com.example.doxue.R;

import java.util.List;

public class TestReportAdapter extends BaseSectionQuickAdapter<TestReportSection, BaseViewHolder> {
    private Context context;
    public TestReportAdapter(int layoutResId, int sectionHeadResId, List<TestReportSection> data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context=context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, TestReportSection item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        // The header text comes straight from the section entity's header field.
        tvTitle.setText(item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestReportSection item) {
        AnswerCordBean answer = item.t;
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(answer.getSort());
       // The sort string must parse as an integer, or parseInt throws. Even numbers like "4" get
       // the theme colour and odd numbers like "3" get color_fb.
       if(Integer.parseInt(answer.getSort())%2==0){
            tvTitle.setBackgroundColor(ContextCompat.getColor(context,R.color.theme));
       }else{
           tvTitle.setBackgroundColor(ContextCompat.getColor(context,R.color.color_fb));
       }
    }
}
