/*
 * Binds in-progress course downloads into rows with a title, a progress bar, a state label and a
 * state icon, chosen by the DownloadInfo status code. Status 100 shows a waiting label, 300 shows
 * a paused label, and every other status shows the progress number followed by a percent sign.
 */
package com.ixneren.dxkt.modules.download.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.modules.download.domain.DownloadInfo;
import com.example.doxue.R;

import java.util.List;

public class DownloadingCourseAdapter extends BaseQuickAdapter<DownloadInfo,BaseViewHolder> {


    public DownloadingCourseAdapter(int layoutResId,@Nullable List<DownloadInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadInfo item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvState = helper.getView(R.id.tv_state);
        ImageButton ibState = helper.getView(R.id.ib_state);
        ProgressBar progressBar = helper.getView(R.id.progressBar);
        RelativeLayout view = helper.getView(R.id.rl_state);
        tvTitle.setText(item.getVideo_title());
        // Progress drives both the bar and, in the last branch, the label. For example, progress
        // 40 fills the bar to 40 and labels the row 40%.
        progressBar.setProgress(item.getProgress());
        if (item.getStatus()==100){
            tvState.setText("等待");
            ibState.setImageResource(R.drawable.icon_download);
        }else if (item.getStatus()==300){
            tvState.setText("已暂停");
            ibState.setImageResource(R.drawable.icon_downloading);
        }else{
            tvState.setText(item.getProgress()+"%");
            ibState.setImageResource(R.drawable.icon_downloadpause);
        }
    }


}
