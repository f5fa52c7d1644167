/*
 * Lists network mode names and marks one as selected with a focus icon, by comparing each row's
 * adapter position with a stored index.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.doxue.R;

import java.util.List;

public class SelectNetAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int itemindex;//初始选中的哪个网络模式

    /**
     * Only stores the index, so rows show the new mark only after the caller notifies the adapter
     * of a change.
     */
    public void setItemindex(int itemindex) {
        this.itemindex = itemindex;
    }

    public SelectNetAdapter(int layoutResId, @Nullable List<String> data,int itemindex) {
        super(layoutResId, data);
        this.itemindex=itemindex;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView=helper.getView(R.id.iv_select);
        TextView tvTitle=helper.getView(R.id.tv_title);
        tvTitle.setText(item);
        if (helper.getAdapterPosition()==itemindex) {
            imageView.setImageResource(R.mipmap.select_focus);
        } else {
            imageView.setImageResource(R.mipmap.select_nor);
        }
    }
}
