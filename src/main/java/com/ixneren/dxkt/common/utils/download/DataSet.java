/*
 * Static facade over one lazily built DownloadDBHelper, created with the application context on
 * first use. Each method forwards straight to that helper, so every caller in the process shares a
 * single helper instance.
 */
package com.ixneren.dxkt.common.utils.download;

import com.ixneren.dxkt.modules.download.domain.DownloadInfo;
import com.ixneren.dxkt.modules.main.ui.MyApplication;

import java.util.List;

/**
 * 下载记录表的静态入口，表本身由 DownloadDBHelper 读写
 */
public class DataSet {
    private static DownloadDBHelper downloadDBHelper;

    /**
     * Synchronized so that two threads calling at once cannot each build their own helper. Once
     * built, the instance is kept in the static field and reused.
     */
    private static synchronized DownloadDBHelper helper() {
        if (downloadDBHelper == null) {
            downloadDBHelper = new DownloadDBHelper(MyApplication.getContext());
        }
        return downloadDBHelper;
    }

    public static List<DownloadInfo> getDownloadInfos() {
        return helper().getDownloadInfos();
    }

    public static boolean hasDownloadInfo(String videoId) {
        return helper().hasDownloadInfo(videoId);
    }

    public static DownloadInfo getDownloadInfo(String videoId) {
        return helper().getDownloadInfo(videoId);
    }

    public static void addDownloadInfo(DownloadInfo downloadInfo) {
        helper().addDownloadInfo(downloadInfo);
    }

    public static void updateDownloadInfo(DownloadInfo downloadInfo) {
        helper().updateDownloadInfo(downloadInfo);
    }

    public static void removeDownloadInfo(String videoId) {
        helper().removeDownloadInfo(videoId);
    }

    public static void saveDownloadData() {
        helper().saveDownloadData();
    }
}
