/*
 * Binds finished downloads into list rows that show each item's video title and duration. It uses
 * the layout id given to the constructor, which must contain tv_title and tv_duration.
 */
package com.ixneren.dxkt.modules.download.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.modules.download.domain.DownloadInfo;
import com.example.doxue.R;

import java.util.List;

public class DownloadedDetailsAdapter extends BaseQuickAdapter<DownloadInfo,BaseViewHolder> {


    private Context context;

    public DownloadedDetailsAdapter(int layoutResId,@Nullable List<DownloadInfo> data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadInfo item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvDuration = helper.getView(R.id.tv_duration);
        tvTitle.setText(item.getVideo_title());
        tvDuration.setText(item.getDuration());
    }


}
