/*
 * Binds a sectioned grid of question numbers. Each header row shows its section title. Each item
 * row shows one question's sort number in a square cell, styled by whether the question's record
 * is "-1". The t of every item must hold a QuestionResultBean.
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
import com.ixneren.dxkt.modules.discovery.domain.AnswerCodeSection;
import com.ixneren.dxkt.modules.discovery.domain.QuestionResultBean;
import com.example.doxue.R;

import java.util.List;

public class AnswerCodeAdapter extends BaseSectionQuickAdapter<AnswerCodeSection, BaseViewHolder> {

    private Context context;

    public AnswerCodeAdapter(int layoutResId, int sectionHeadResId, List<AnswerCodeSection> data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AnswerCodeSection item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnswerCodeSection item) {

        QuestionResultBean t = (QuestionResultBean) item.t;

        RelativeLayout rlRoot = helper.getView(R.id.rl_root);
        ViewGroup.LayoutParams layoutParams = rlRoot.getLayoutParams();
        // The cell is square and one sixth of the screen wide: on a 1080-pixel screen it is 180 by
        // 180.
        layoutParams.width = DensityUtil.getScreenWidth(context) / 6;
        layoutParams.height = layoutParams.width;
        rlRoot.setLayoutParams(layoutParams);
        TextView tvSort = helper.getView(R.id.tv_sort);
        // Appending to an empty string makes the argument a CharSequence, so it is not taken as a
        // resource id.
        tvSort.setText(t.getSort() + "");
        // A record of "-1" gets the _n background with color_33 text. Any other value, null
        // included, gets the _s background with white text, because the literal is the receiver of
        // equals.
        if ("-1".equals(t.getRecord())) {
            tvSort.setBackgroundResource(R.drawable.item_question_answercode_n);
            tvSort.setTextColor(ContextCompat.getColor(context, R.color.color_33));
        } else {
            tvSort.setBackgroundResource(R.drawable.item_question_answercode_s);
            tvSort.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

}
