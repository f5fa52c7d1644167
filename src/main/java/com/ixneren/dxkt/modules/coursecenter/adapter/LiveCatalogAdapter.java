/*
 * Shows a live course's catalog as a sectioned list. Header rows show a chapter title. Each lesson
 * row shows its title, its start time and a status badge. The badge is worked out on every bind by
 * comparing the current clock with the lesson's broadcast start and end times, which are seconds
 * since the epoch stored as strings.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.MyTimeUtils;
import com.example.doxue.R;

import java.util.List;

public class LiveCatalogAdapter extends BaseSectionQuickAdapter<LiveCatalogSectionBean, BaseViewHolder> {

    private Context context;

    public LiveCatalogAdapter(int layoutResId, int sectionHeadResId, List<LiveCatalogSectionBean> data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context=context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, LiveCatalogSectionBean item) {
            // Header rows use only the section's header string.
            TextView title=helper.getView(R.id.tv_title);
            title.setText(item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveCatalogSectionBean item) {
        TextView title=helper.getView(R.id.tv_title);
        TextView tvTime=helper.getView(R.id.tv_time);
        TextView tvLiveStatus=helper.getView(R.id.tv_live_status);
        title.setText(item.t.getVideo_title());
        // broadcast_time must be a decimal string, because a non-numeric value makes
        // Long.parseLong throw NumberFormatException and the bind fails.
        tvTime.setText("直播时间:"+ MyTimeUtils.TimeStamp2date("yyyy-MM-dd HH:mm", Long.valueOf(Long.parseLong(item.t.getBroadcast_time()))));
        // Status is checked in order: not started, live, ended without replay, then replay. With
        // start 1000 and end 4600, the row shows not started at 900 and live at 2000, and at 5000
        // it shows ended or replay depending on whether a playback URL exists. Both comparisons
        // are strict, so when the current second equals the start it falls through to the ended
        // and replay checks.
        if ((System.currentTimeMillis() / 1000) < Long.parseLong(item.t.getBroadcast_time())) {
            tvLiveStatus.setText("未开始");
            tvLiveStatus.setTextColor(ContextCompat.getColor(context,R.color.color_33));
            // Clearing the compound drawables matters because rows are recycled, and a view that
            // earlier showed the live icon would keep it.
            tvLiveStatus.setCompoundDrawables(null,null,null,null);
        } else if ((System.currentTimeMillis() / 1000) > Long.parseLong(item.t.getBroadcast_time())
                && (System.currentTimeMillis() / 1000) < Long.parseLong(item.t.getBroadcast_endtime())) {
            tvLiveStatus.setText("正在直播");
            tvLiveStatus.setTextColor(ContextCompat.getColor(context,R.color.theme));
            Drawable dra=context.getResources().getDrawable(R.mipmap.live_catalog_being);
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // icon would have zero size.
            dra.setBounds(0, 0,dra.getMinimumWidth(),dra.getMinimumHeight());
            tvLiveStatus.setCompoundDrawables(null,null,dra,null);
        } else if (TextUtils.isEmpty(item.t.getLive_playback_url())) {
            tvLiveStatus.setText("已结束");
            tvLiveStatus.setTextColor(ContextCompat.getColor(context,R.color.color_99));
            tvLiveStatus.setCompoundDrawables(null,null,null,null);
        } else {
            tvLiveStatus.setText("观看回放");
            tvLiveStatus.setTextColor(ContextCompat.getColor(context,R.color.theme));
            tvLiveStatus.setCompoundDrawables(null,null,null,null);
        }
    }
}
