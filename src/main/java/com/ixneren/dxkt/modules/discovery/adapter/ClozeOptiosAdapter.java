/*
 * Lists the options of one cloze question, lettered A to G by position. When isRight is false,
 * only the user's pick is marked, in the theme colour. When it is true, the user's pick is shown
 * in the error colour and the right answer in the theme colour. Both answers are held as the
 * option's zero-based position in text form.
 */
package com.ixneren.dxkt.modules.discovery.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.modules.discovery.domain.ClozeOptionsBean;
import com.example.doxue.R;

import java.util.List;

public class ClozeOptiosAdapter extends BaseQuickAdapter<ClozeOptionsBean, BaseViewHolder> {
    private String[] options = {"A", "B", "C", "D", "E", "F", "G"};
    private Context context;

    public ClozeOptiosAdapter(int layoutResId, @Nullable List<ClozeOptionsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClozeOptionsBean item) {

        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvOption = helper.getView(R.id.tv_option);
        RelativeLayout view = helper.getView(R.id.rl_root);

        tvContent.setText(item.getOption());
        // Rows past the seventh have no letter and would throw ArrayIndexOutOfBoundsException.
        tvOption.setText(options[helper.getAdapterPosition()]);

        if (!item.isRight()) {
            // The match is on text, so userAnswer "2" marks position 2, while a value such as "02"
            // marks nothing.
            if (item.getUserAnswer().equals("" + helper.getAdapterPosition())) {
                tvOption.setTextColor(ContextCompat.getColor(context, R.color.theme));
                tvContent.setTextColor(ContextCompat.getColor(context, R.color.theme));
            } else {
                tvOption.setTextColor(ContextCompat.getColor(context, R.color.color_33));
                tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_33));
            }
        } else { //答案回显，答错显示正确答案和用户答案。
            // Both views are reset first, because recycled rows keep the colours of earlier
            // bindings.
            tvOption.setTextColor(ContextCompat.getColor(context, R.color.color_33));
            tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_33));
            if (item.getUserAnswer().equals("" + helper.getAdapterPosition())) {
                tvOption.setTextColor(ContextCompat.getColor(context, R.color.color_error));
                tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_error));
            }
            // This test runs after the user's pick, so a correct pick ends in the theme colour.
            // With userAnswer "1" and rightAnswer "3", row 1 shows color_error and row 3 shows
            // theme.
            if (item.getRightAnswer().equals("" + helper.getAdapterPosition())) {
                tvOption.setTextColor(ContextCompat.getColor(context, R.color.theme));
                tvContent.setTextColor(ContextCompat.getColor(context, R.color.theme));
            }
        }


    }

}
