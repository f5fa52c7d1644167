/*
 * Binds a sectioned answer report. Headers show the section title, and each item is a square cell
 * with a question's sort number, styled by comparing the user's answer with the right answer. The
 * t of every item must hold an AnswerCordBean, and its user answer must not be null once it is
 * neither "-1" nor "-2".
 */
package com.ixneren.dxkt.modules.discovery.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.modules.discovery.domain.AnswerCordBean;
import com.ixneren.dxkt.modules.discovery.domain.TestReportSection;
import com.example.doxue.R;

import java.util.List;

public class AnswerResultAdapter extends BaseSectionQuickAdapter<TestReportSection, BaseViewHolder> {

    private Context context;

    public AnswerResultAdapter(int layoutResId, int sectionHeadResId, List<TestReportSection> data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, TestReportSection item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestReportSection item) {

        AnswerCordBean answerCordBean = (AnswerCordBean) item.t;
        RelativeLayout rlRoot = helper.getView(R.id.rl_root);
        ViewGroup.LayoutParams layoutParams = rlRoot.getLayoutParams();
        // The cell is one sixth of the screen wide and as tall as it is wide, the same sizing
        // AnswerCodeAdapter uses.
        layoutParams.width = DensityUtil.getScreenWidth(context) / 6;
        layoutParams.height = layoutParams.width;
        rlRoot.setLayoutParams(layoutParams);
        TextView tvSort = helper.getView(R.id.tv_sort);
        tvSort.setText(answerCordBean.getSort() + "");
        // The order matters: "-1" and "-2" are two characters long, so they must be tested before
        // the length rule, or "-1" would take the _s_e style. For example, "-1" gives _n, "AB"
        // gives _s_e, "B" against a right answer "B" gives _s, and "C" against "B" gives _e.
        if ("-1".equals(answerCordBean.getUserAnswer())) {
            tvSort.setBackgroundResource(R.drawable.item_question_answercode_n);
            tvSort.setTextColor(ContextCompat.getColor(context, R.color.color_33));
        } else if ("-2".equals(answerCordBean.getUserAnswer())) {
            tvSort.setBackgroundResource(R.drawable.item_question_answercode_s_e);
            tvSort.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (answerCordBean.getUserAnswer().length() >= 2) {
            tvSort.setBackgroundResource(R.drawable.item_question_answercode_s_e);
            tvSort.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (answerCordBean.getUserAnswer().equals(answerCordBean.getRightAnswer())) {
            tvSort.setBackgroundResource(R.drawable.item_question_answercode_s);
            tvSort.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            tvSort.setBackgroundResource(R.drawable.item_question_answercode_e);
            tvSort.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

    }

}
