/*
 * Shows answer-option statistics as one row per option, with a percentage label and a progress
 * bar. The row at the wrong-answer index is coloured as an error, and the row at the
 * correct-answer index is coloured with the theme. Percentages come from option count over total
 * count.
 */
package com.ixneren.dxkt.modules.discovery.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.modules.discovery.domain.StatisticalDataBean;
import com.example.doxue.R;

import java.text.DecimalFormat;
import java.util.List;

public class StatisticalDataAdapter extends BaseQuickAdapter<StatisticalDataBean, BaseViewHolder> {
    private Context context;
    public StatisticalDataAdapter(int layoutResId, @Nullable List<StatisticalDataBean> data, Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticalDataBean item) {
        TextView tvOption = helper.getView(R.id.tv_option);
        TextView tvRate = helper.getView(R.id.tv_rate);
        ProgressBar progressBar = helper.getView(R.id.progressBar);
        // Both colour checks compare answer indexes with the adapter position, so rows must sit in
        // option order starting at 0.
        tvOption.setText(item.getOption());

        //判断是否为错误答案
        if(item.getError_answer()==helper.getAdapterPosition()){
            // Error styling is applied first, and the normal branch resets colours so recycled
            // rows drop stale styling.
            tvOption.setTextColor(ContextCompat.getColor(context,R.color.color_error));
            tvRate.setTextColor(ContextCompat.getColor(context,R.color.color_error));
            Drawable drawable = context.getResources().getDrawable(R.drawable.statistical_progress_error_bg);
            progressBar.setProgressDrawable(drawable);
        }else{
            tvOption.setTextColor(ContextCompat.getColor(context,R.color.color_66));
            tvRate.setTextColor(ContextCompat.getColor(context,R.color.color_66));
            Drawable drawable = context.getResources().getDrawable(R.drawable.statistical_progress_normal_bg);
            progressBar.setProgressDrawable(drawable);
        }

        //判断是否为正确答案
        if(item.getCorrect_answer()==helper.getAdapterPosition()){
            // This runs after the error check, so if both indexes name the same row, the correct
            // styling wins.
            tvOption.setTextColor(ContextCompat.getColor(context,R.color.theme));
            tvRate.setTextColor(ContextCompat.getColor(context,R.color.theme));
            Drawable drawable = context.getResources().getDrawable(R.drawable.statistical_progress_correct_bg);
            progressBar.setProgressDrawable(drawable);
        }

        /***
         * 正确率保留一位小数
         */
        String rate;
        // Up to one decimal place, with trailing zeros dropped: 1 of 3 gives 33.333… and shows
        // "33.3", while 1 of 2 shows "50".
        DecimalFormat df = new DecimalFormat("0.#");
        // A zero total would divide by zero, and a zero option count gives 0 anyway, so both
        // short-circuit to "0".
        if(item.getOptionCount()==0||item.getTotalCount()==0){
            rate="0";
        }else{
            rate= df.format(item.getOptionCount()*100/(item.getTotalCount()+0.0));
        }
        tvRate.setText(rate+"%");
        // Adding 0.0 forces floating division, and the cast then truncates: 1 of 3 gives progress
        // 33.
        progressBar.setProgress(item.getTotalCount()==0?0:(int)(item.getOptionCount()*100/(item.getTotalCount()+0.0)));

    }
}
