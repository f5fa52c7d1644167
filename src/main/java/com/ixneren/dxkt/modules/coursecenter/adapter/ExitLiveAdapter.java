/*
 * Lists ExitLiveBean options as rows, each with a title and a selected or unselected check image
 * driven by the item's isSelect flag.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.modules.coursecenter.domain.ExitLiveBean;
import com.example.doxue.R;

import java.util.List;

public class ExitLiveAdapter extends BaseQuickAdapter<ExitLiveBean, BaseViewHolder> {

    public ExitLiveAdapter(int layoutResId, @Nullable List<ExitLiveBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExitLiveBean item) {
        ImageView imageView = helper.getView(R.id.iv_select);
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getTitle());
        // Both branches set an image, so a recycled row never keeps the previous item's check
        // state; a changed isSelect flag shows only after the row is bound again.
        if (item.isSelect()) {
            imageView.setImageResource(R.mipmap.select_focus);
        } else {
            imageView.setImageResource(R.mipmap.select_nor);
        }
    }
}
