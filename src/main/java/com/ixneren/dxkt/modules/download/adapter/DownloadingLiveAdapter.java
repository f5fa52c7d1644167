/*
 * Binds live-replay downloads from the Gensee VodDownLoader into rows, and lets a tap on the state
 * area start or stop each one. The title comes from a local database record looked up by download
 * id, while the percent and status come from the VodDownLoadEntity itself. Each status picks a
 * label and an icon. The click handler uses the status captured at bind time, so a row must be
 * rebound after its status changes for a tap to act on the new state.
 */
package com.ixneren.dxkt.modules.download.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixneren.dxkt.common.utils.download.LivebackDBHlper;
import com.ixneren.dxkt.modules.download.domain.DownloadLivebackBean;
import com.example.doxue.R;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoadStatus;
import com.gensee.download.VodDownLoader;
import com.orhanobut.logger.Logger;

import java.util.List;

public class DownloadingLiveAdapter extends BaseQuickAdapter<VodDownLoadEntity, BaseViewHolder> {

    /**
     * Shared downloader that row clicks use to resume or stop items by download id.
     */
    private VodDownLoader mVodDownLoader;

    public DownloadingLiveAdapter(int layoutResId, @Nullable List<VodDownLoadEntity> data, VodDownLoader mVodDownLoader) {
        super(layoutResId, data);
        this.mVodDownLoader = mVodDownLoader;
    }

    @Override
    protected void convert(BaseViewHolder helper, VodDownLoadEntity item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvState = helper.getView(R.id.tv_state);
        ImageButton ibState = helper.getView(R.id.ib_state);
        ProgressBar progressBar = helper.getView(R.id.progressBar);
        RelativeLayout rlState = helper.getView(R.id.rl_state);
        DownloadLivebackBean bean = LivebackDBHlper.getIntance().getBean(item.getDownLoadId());
        // With no stored record the title is cleared, so a recycled row does not keep the previous
        // item's title.
        if (bean!=null){
            // The title is built as chapter.section followed by the section title. For example,
            // chapter 2, section 3 and title Intro give "2.3 Intro".
            tvTitle.setText(bean.getChapter_order()+"."+bean.getSection_order()+" "+bean.getSection_title());
        }else{
            tvTitle.setText("");
        }
        progressBar.setProgress(item.getnPercent());
        int status = item.getnStatus();
        if (status == VodDownLoadStatus.STOP.getStatus()){
            tvState.setText("已暂停");
            ibState.setImageResource(R.drawable.icon_download);
        }else if (status == VodDownLoadStatus.BEGIN.getStatus()||status==VodDownLoadStatus.START.getStatus()){
            tvState.setText(item.getnPercent()+"%");
            ibState.setImageResource(R.drawable.icon_downloadpause);
        } else if (status == VodDownLoadStatus.WAIT.getStatus()) {
            tvState.setText("等待");
            ibState.setImageResource(R.drawable.icon_downloading);
        }else if (status == VodDownLoadStatus.FINISH.getStatus()){
            tvState.setText("完成");
            ibState.setImageResource(R.drawable.icon_downloadfinish);
        }else{
            tvState.setText("");
            ibState.setImageResource(R.drawable.icon_downloading);
        }
        rlState.setOnClickListener(v -> {
            // A failed, stopped or denied download is resumed through download(id), and a running
            // one (BEGIN or START) is stopped. Taps on a row that is waiting or finished do
            // nothing.
            if (status == VodDownLoadStatus.FAILED.getStatus() ||status == VodDownLoadStatus.STOP.getStatus() ||status == VodDownLoadStatus.DENY.getStatus()) {
                mVodDownLoader.download(item.getDownLoadId());
            } else if (status == VodDownLoadStatus.BEGIN.getStatus()||status==VodDownLoadStatus.START.getStatus()){
                mVodDownLoader.stop(item.getDownLoadId());
                Logger.e("暂停");
            }

        });
    }


}
