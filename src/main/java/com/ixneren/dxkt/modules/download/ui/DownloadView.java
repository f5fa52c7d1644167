/*
 * Builds one download row in code, stacking the video title, status text, progress text and a
 * horizontal bar. After creation only the bar and the progress text change, through the two
 * setters, while the other texts stay as given.
 */
package com.ixneren.dxkt.modules.download.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载列表的一行：视频标题、状态、进度文字和进度条
 */
public class DownloadView extends LinearLayout {
    /**
     * Kept only for getTitle and never drawn; the visible heading comes from videoTitle.
     */
    private final String title;
    private final ProgressBar progressBar;
    private final TextView progressTextView;

    public DownloadView(Context context, String isfree, String title, String statusInfo, String progressText, int progress, String videoTitle) {
        super(context);
        this.title = title;
        setOrientation(VERTICAL);
        setPadding(20, 20, 20, 20);
        TextView titleView = new TextView(context);
        titleView.setText(videoTitle);
        addView(titleView);
        TextView statusView = new TextView(context);
        statusView.setText(statusInfo);
        addView(statusView);
        progressTextView = new TextView(context);
        progressTextView.setText(progressText);
        addView(progressTextView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, progress works as a percentage: a value of 45 fills 45 of 100
        // units.
        progressBar.setMax(100);
        progressBar.setProgress(progress);
        addView(progressBar);
    }

    public String getTitle() {
        return title;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setProgressText(String progressText) {
        progressTextView.setText(progressText);
    }
}
