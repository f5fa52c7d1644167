/*
 * Lists the options of one vote question. The display flags and the total response count are fixed
 * at construction, so a change of mode needs a new adapter, which LiveVoteAdapter builds on each
 * bind. Each row shows a letter taken from its position, the option text, a vote count and a
 * percentage bar. It then colors the text by mode: results published, user already submitted, or
 * still answering.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.doxue.R;
import com.gensee.vote.VotePlayerAnswer;
import com.mbachina.version.view.PercentLemon;

import java.util.List;

public class LiveVoteOptionsAdapter extends BaseQuickAdapter<VotePlayerAnswer, BaseViewHolder> {

    private boolean isPublic;//是否公布选项
    private boolean isPublicResult;//是否公布答案
    private boolean isUserSubmit;
    private int total;
    private Context context;
    /**
     * Labels are taken by the row's adapter position, so at most eight options can be labeled, and
     * a ninth row would index past the array.
     */
    private String[] option={"A","B","C","D","E","F","G","H"};

    public LiveVoteOptionsAdapter(int layoutResId, @Nullable List<VotePlayerAnswer> data, Context context, boolean isPublicResult, boolean isPublic, int total,boolean isUserSubmit) {
        super(layoutResId, data);
        this.isPublic=isPublic;
        this.isPublicResult=isPublicResult;
        this.total=total;
        this.isUserSubmit=isUserSubmit;
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VotePlayerAnswer item) {
        TextView tvTitle=helper.getView(R.id.tv_title);
        TextView tvOption=helper.getView(R.id.tv_option);
        PercentLemon plProgress=helper.getView(R.id.percentlemon_progress);
        LinearLayout llResult=helper.getView(R.id.ll_result);
        TextView tvSelectNum=helper.getView(R.id.tv_select_num);
        tvSelectNum.setText(item.getTotal()+"人");
        plProgress.setRawTextSize(16);
        // The guard skips the division when either count is zero. Otherwise, 3 votes out of 12
        // give (3/12)*100 = 25.
        if (total==0||item.getTotal()==0) {
            plProgress.setPercent(0);
        } else {
            plProgress.setPercent(((float) item.getTotal()/(float) total)*100f);
        }
        tvOption.setText(option[helper.getAdapterPosition()]+".  ");
        tvTitle.setText(item.getM_strText());
        // Each branch sets both text colors and the result panel's visibility, because rows are
        // recycled.
        if(isPublicResult) {
            llResult.setVisibility(View.VISIBLE);
            // The user's own choice is red and the other options are grey. A correct option is
            // then recolored to the theme color, so an option that is both chosen and correct
            // shows the theme color.
            if(item.isM_bChoose()) {
                tvTitle.setTextColor(Color.parseColor("#CE000C"));
                tvOption.setTextColor(Color.parseColor("#CE000C"));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(context,R.color.color_66));
                tvOption.setTextColor(ContextCompat.getColor(context,R.color.color_66));
            }
            if (item.isM_bCorrect()) {
                tvTitle.setTextColor(ContextCompat.getColor(context,R.color.theme));
                tvOption.setTextColor(ContextCompat.getColor(context,R.color.theme));
            }
        } else if (isUserSubmit) {
            llResult.setVisibility(View.GONE);
            if(item.isM_bChoose()) {
                tvTitle.setTextColor(Color.parseColor("#CE000C"));
                tvOption.setTextColor(Color.parseColor("#CE000C"));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(context,R.color.color_66));
                tvOption.setTextColor(ContextCompat.getColor(context,R.color.color_66));
            }
            if (item.isM_bCorrect()) {
                tvTitle.setTextColor(ContextCompat.getColor(context,R.color.theme));
                tvOption.setTextColor(ContextCompat.getColor(context,R.color.theme));
            }
        } else {
            llResult.setVisibility(View.GONE);
            // While the user is still answering, chosen options use the theme color, and no red is
            // shown.
            if(item.isM_bChoose()) {
                tvTitle.setTextColor(ContextCompat.getColor(context,R.color.theme));
                tvOption.setTextColor(ContextCompat.getColor(context,R.color.theme));
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(context,R.color.color_66));
                tvOption.setTextColor(ContextCompat.getColor(context,R.color.color_66));
            }
        }
    }
}
