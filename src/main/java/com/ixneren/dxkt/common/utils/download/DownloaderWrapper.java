/*
 * Pairs one DownloadInfo record with a Downloader writing to the video's .mp4 file from MediaUtil.
 * The Downloader's listener copies byte counts and percent into the record and hands finish and
 * error events to DownloadController, which owns the queue. start and pause change the record's
 * status before driving the Downloader, and the progress text and bar value are read back from the
 * same record.
 */
package com.ixneren.dxkt.common.utils.download;

import android.content.Context;
import android.text.format.Formatter;

import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.ixneren.dxkt.modules.download.domain.DownloadInfo;

/**
 * 一条下载记录和它的 CC 下载器；状态 100 等待、200 下载中、300 暂停、400 已下载
 */
public class DownloaderWrapper {
    private final DownloadInfo downloadInfo;
    private final Downloader downloader;

    public DownloaderWrapper(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        // Building the wrapper creates the download directory through MediaUtil if it is missing.
        downloader = new Downloader(MediaUtil.createFile(downloadInfo.getVideoId(), ".mp4"), downloadInfo.getVideoId());
        downloader.setDownloadListener(new Downloader.DownloadListener() {
            @Override
            public void onProgress(String videoId, long downloaded, long total) {
                downloadInfo.setCurrentPosition(downloaded);
                downloadInfo.setSize(total);
                // Integer percent, rounded down: 3,500,000 of 10,000,000 bytes gives 35, and a
                // total of 0 gives 0 instead of dividing by zero. The long multiply keeps
                // downloaded * 100 from overflowing an int.
                downloadInfo.setProgress(total > 0 ? (int) (downloaded * 100 / total) : 0);
                DownloadController.notifyObservers();
            }

            @Override
            public void onStatus(String videoId, int status) {
                // Only FINISH is acted on. Other status reports are ignored because the controller
                // sets statuses itself.
                if (status == Downloader.FINISH) {
                    DownloadController.onFinish(DownloaderWrapper.this);
                }
            }

            @Override
            public void onError(String videoId, DreamwinException e) {
                DownloadController.onError(DownloaderWrapper.this, e.getErrorCode().Value());
            }
        });
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public int getStatus() {
        return downloadInfo.getStatus();
    }

    /**
     * The record's status changes here, but saving it is left to the caller, which calls
     * DataSet.updateDownloadInfo afterwards.
     */
    void start() {
        downloadInfo.setStatus(Downloader.DOWNLOAD);
        downloader.start();
    }

    void pause() {
        downloadInfo.setStatus(Downloader.PAUSE);
        downloader.pause();
    }

    public String getDownloadProgressText(Context context) {
        // The text is rebuilt only once a total size is known. Before that, the previously stored
        // progress text is returned.
        if (downloadInfo.getSize() > 0) {
            downloadInfo.setProgressText(Formatter.formatFileSize(context, downloadInfo.getCurrentPosition())
                    + " / " + Formatter.formatFileSize(context, downloadInfo.getSize()));
        }
        return downloadInfo.getProgressText();
    }

    public float getDownloadProgressBarValue() {
        // Clamps negative progress to 0 for the bar.
        return Math.max(0, downloadInfo.getProgress());
    }
}
