/*
 * Lists the options of a cloze blank in a popup, each prefixed by a letter taken from its
 * position, and colours the option the user picked in the theme colour.
 */
package com.ixneren.dxkt.modules.discovery.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.modules.discovery.domain.ClozeOptionsBean;
import com.example.doxue.R;

import java.util.List;

public class ClozeOptionPopupAdapter extends BaseQuickAdapter<ClozeOptionsBean, BaseViewHolder> {

    private String[] sort = {"A", "B", "C", "D", "E"};
    private Context context;

    public ClozeOptionPopupAdapter(int layoutResId, @Nullable List<ClozeOptionsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClozeOptionsBean item) {
        TextView tvOption = helper.getView(R.id.tv_option);
        // Positions 0 to 4 map to A to E; a sixth row or later has no letter and throws
        // ArrayIndexOutOfBoundsException.
        tvOption.setText(sort[helper.getAdapterPosition()] + "  " + item.getOption());
        // userAnswer holds a zero-based option index and must parse as an int, or
        // NumberFormatException is thrown; "2" highlights the third row, C.
        int i = Integer.parseInt(item.getUserAnswer());
        if (helper.getAdapterPosition()==i) {
            tvOption.setTextColor(ContextCompat.getColor(context, R.color.theme));
        } else {
            tvOption.setTextColor(ContextCompat.getColor(context, R.color.color_33));
        }
    }
}
