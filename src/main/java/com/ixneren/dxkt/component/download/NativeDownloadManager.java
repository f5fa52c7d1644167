/*
 * Process-wide observer registry. List screens register a DownloadObserver, and the code that
 * changes a download's state calls notifyDownloadStateChange. That call forwards the DownloadInfo
 * to every registered observer in registration order. Only state changes are dispatched from here.
 */
package com.ixneren.dxkt.component.download;

import com.ixneren.dxkt.modules.download.domain.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载状态的观察者：下载完成等状态变化时通知已下载列表
 */
public class NativeDownloadManager {

    public interface DownloadObserver {
        void onDownloadStateChange(DownloadInfo downloadInfo);

        void onDownloadProgressChange(DownloadInfo downloadInfo);
    }

    private static NativeDownloadManager instance;
    private final List<DownloadObserver> observers = new ArrayList<>();

    public static synchronized NativeDownloadManager getInstance() {
        if (instance == null) {
            instance = new NativeDownloadManager();
        }
        return instance;
    }

    public void registerObserver(DownloadObserver observer) {
        // Registering the same observer twice is ignored, so it is called once per notification.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unRegisterObserver(DownloadObserver observer) {
        observers.remove(observer);
    }

    public void notifyDownloadStateChange(DownloadInfo downloadInfo) {
        // Iterates over a copy, so an observer may unregister itself or others during its callback
        // without a ConcurrentModificationException.
        for (DownloadObserver observer : new ArrayList<>(observers)) {
            observer.onDownloadStateChange(downloadInfo);
        }
    }
}
