/*
 * Runs a one-at-a-time download queue for course videos. downloadingList holds waiting (100),
 * running (200) and paused or failed (300) entries, and downloadedList holds finished ones (400).
 * Each state change is written back through DataSet. startWaitData then starts the first waiting
 * entry if nothing is running, and registered observers are told to refresh. DownloaderWrapper
 * callbacks re-enter through onFinish and onError. init fills both lists from the stored records.
 */
package com.ixneren.dxkt.common.utils.download;

import android.content.Intent;

import com.ixneren.dxkt.component.download.NativeDownloadManager;
import com.ixneren.dxkt.modules.download.domain.DownloadInfo;
import com.ixneren.dxkt.modules.main.ui.MyApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 课程视频下载：正在下载和已下载两个列表，一次下载一个，状态变化写回下载记录表
 */
public class DownloadController {

    /**
     * Observers receive a bare update() after list or progress changes and re-read the public
     * lists themselves.
     */
    public interface Observer {
        void update();
    }

    public static List<DownloaderWrapper> downloadingList = new ArrayList<>();
    public static List<DownloaderWrapper> downloadedList = new ArrayList<>();
    private static final List<Observer> observers = new ArrayList<>();

    /**
     * 从下载记录表恢复两个列表，上次正在下载的重新排队
     */
    public static void init() {
        // Clearing first makes a repeated init rebuild the lists instead of appending duplicate
        // wrappers.
        downloadingList.clear();
        downloadedList.clear();
        for (DownloadInfo downloadInfo : DataSet.getDownloadInfos()) {
            if (downloadInfo.getStatus() == 400) {
                downloadedList.add(new DownloaderWrapper(downloadInfo));
            } else {
                // A record stored as running (200) now sits in a freshly built wrapper with a new
                // Downloader, so it is reset to waiting (100) and startWaitData can start it
                // again. Other statuses, such as 300, are kept. The reset is only in memory until
                // the next DataSet update.
                if (downloadInfo.getStatus() == 200) {
                    downloadInfo.setStatus(100);
                }
                downloadingList.add(new DownloaderWrapper(downloadInfo));
            }
        }
    }

    public static void insertDownloadInfo(DownloadInfo downloadInfo) {
        // The record is stored before it is queued. startWaitData then starts it at once only if
        // nothing else is running.
        DataSet.addDownloadInfo(downloadInfo);
        downloadingList.add(new DownloaderWrapper(downloadInfo));
        startWaitData();
        notifyObservers();
    }

    /**
     * 没有正在下载的时候开始第一个等待中的
     */
    public static void startWaitData() {
        // First pass: any running entry means the single download slot is taken, so nothing new
        // starts.
        for (DownloaderWrapper wrapper : downloadingList) {
            if (wrapper.getStatus() == 200) {
                return;
            }
        }
        // Second pass starts the earliest waiting entry in list order and saves its new status.
        // For statuses [300, 100, 100], index 1 starts.
        for (DownloaderWrapper wrapper : downloadingList) {
            if (wrapper.getStatus() == 100) {
                wrapper.start();
                DataSet.updateDownloadInfo(wrapper.getDownloadInfo());
                return;
            }
        }
    }

    /**
     * Searches the active list before the finished one and returns null when the id is in neither.
     */
    public static DownloaderWrapper getDownloadWrapper(String videoId) {
        for (DownloaderWrapper wrapper : downloadingList) {
            if (wrapper.getDownloadInfo().getVideoId().equals(videoId)) {
                return wrapper;
            }
        }
        for (DownloaderWrapper wrapper : downloadedList) {
            if (wrapper.getDownloadInfo().getVideoId().equals(videoId)) {
                return wrapper;
            }
        }
        return null;
    }

    /**
     * 点击正在下载的一条：下载中或等待中的暂停，其他的重新排队
     */
    public static void parseItemClick(int position) {
        // position indexes downloadingList. A waiting or running entry is paused. A paused or
        // failed entry goes back to waiting, and startWaitData may start it straight away.
        DownloaderWrapper wrapper = downloadingList.get(position);
        if (wrapper.getStatus() == 200 || wrapper.getStatus() == 100) {
            wrapper.pause();
        } else {
            wrapper.getDownloadInfo().setStatus(100);
        }
        DataSet.updateDownloadInfo(wrapper.getDownloadInfo());
        startWaitData();
        notifyObservers();
    }

    public static void deleteDownloadingInfo(int position) {
        // The entry is removed from the list before pausing, so startWaitData cannot pick it. Its
        // partial .mp4, named after the video id, is deleted together with its stored record.
        DownloaderWrapper wrapper = downloadingList.remove(position);
        wrapper.pause();
        String videoId = wrapper.getDownloadInfo().getVideoId();
        MediaUtil.createFile(videoId, ".mp4").delete();
        DataSet.removeDownloadInfo(videoId);
        startWaitData();
        notifyObservers();
    }

    public static void deleteDownloadedInfo(String videoId) {
        // Removal through the iterator drops every finished entry carrying that id without a
        // ConcurrentModificationException.
        Iterator<DownloaderWrapper> iterator = downloadedList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getDownloadInfo().getVideoId().equals(videoId)) {
                iterator.remove();
            }
        }
        DataSet.removeDownloadInfo(videoId);
        notifyObservers();
    }

    /**
     * 不在后台下载时暂停所有下载
     */
    public static void setBackDownload(boolean backDownload) {
        // true changes nothing. false pauses and saves every waiting or running entry, and none
        // restarts until something calls startWaitData again.
        if (backDownload) {
            return;
        }
        for (DownloaderWrapper wrapper : downloadingList) {
            if (wrapper.getStatus() == 200 || wrapper.getStatus() == 100) {
                wrapper.pause();
                DataSet.updateDownloadInfo(wrapper.getDownloadInfo());
            }
        }
    }

    /**
     * Duplicates are refused, so one observer gets at most one update per notification.
     */
    public static void attach(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void detach(Observer observer) {
        observers.remove(observer);
    }

    static void notifyObservers() {
        // Iterates over a copy, so an observer may attach or detach inside update() without a
        // ConcurrentModificationException.
        for (Observer observer : new ArrayList<>(observers)) {
            observer.update();
        }
    }

    /**
     * Called from the download listener. The entry is forced to 400 and 100 percent, moved to
     * downloadedList and saved, and the next waiting entry starts before observers,
     * NativeDownloadManager and the broadcast are told.
     */
    static void onFinish(DownloaderWrapper wrapper) {
        DownloadInfo downloadInfo = wrapper.getDownloadInfo();
        downloadInfo.setStatus(400);
        downloadInfo.setProgress(100);
        downloadingList.remove(wrapper);
        downloadedList.add(wrapper);
        DataSet.updateDownloadInfo(downloadInfo);
        startWaitData();
        notifyObservers();
        NativeDownloadManager.getInstance().notifyDownloadStateChange(downloadInfo);
        sendBroadcast(-1);
    }

    /**
     * The failed entry stays in downloadingList with status 300, which frees the slot for the next
     * waiting entry.
     */
    static void onError(DownloaderWrapper wrapper, int errorCode) {
        wrapper.getDownloadInfo().setStatus(300);
        DataSet.updateDownloadInfo(wrapper.getDownloadInfo());
        startWaitData();
        notifyObservers();
        sendBroadcast(errorCode);
    }

    /**
     * 通知下载相关页面刷新（handle 0），出错时带上 CC 的错误码
     */
    private static void sendBroadcast(int errorCode) {
        // Receivers filter on this action string. An errorCode of -1 marks a finished download
        // rather than an error.
        Intent intent = new Intent("demo.service.downloading");
        intent.putExtra("handle", 0);
        intent.putExtra("errorCode", errorCode);
        MyApplication.getContext().sendBroadcast(intent);
    }
}
