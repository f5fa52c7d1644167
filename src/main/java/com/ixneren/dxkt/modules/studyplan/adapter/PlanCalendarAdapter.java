/*
 * Renders the calendar grid as sections: header rows show their title string, and day rows show a
 * square cell with the day's sort number in white on a fixed background. Each cell is one seventh
 * of the screen width, so seven cells fill a row of the seven-column grid that MyStudyPlanActivity
 * sets up.
 */
package com.ixneren.dxkt.modules.studyplan.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.DensityUtil;
import com.ixneren.dxkt.modules.studyplan.domain.PlanCalendarBean;
import com.example.doxue.R;

import java.util.List;

public class PlanCalendarAdapter extends BaseSectionQuickAdapter<PlanCalendarSection, BaseViewHolder> {


    private Context context;

    public PlanCalendarAdapter(int layoutResId, int sectionHeadResId, List<PlanCalendarSection> data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;

    }

    @Override
    protected void convertHead(BaseViewHolder helper, PlanCalendarSection item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanCalendarSection item) {
        PlanCalendarBean t = item.t;


        RelativeLayout rlRoot = helper.getView(R.id.rl_root);
        ViewGroup.LayoutParams layoutParams = rlRoot.getLayoutParams();
        // Integer division: if the screen width is 1080, each cell is 154 wide and 2 pixels are
        // left over across the row. Copying the width into the height keeps the cell square.
        layoutParams.width = DensityUtil.getScreenWidth(context) / 7;
        layoutParams.height = layoutParams.width;
        rlRoot.setLayoutParams(layoutParams);


        TextView tvSort = helper.getView(R.id.tv_sort);

        tvSort.setText(t.getSort() + "");
        tvSort.setBackgroundResource(R.drawable.item_question_answercode_s);
        tvSort.setTextColor(ContextCompat.getColor(context, R.color.white));

    }


}
