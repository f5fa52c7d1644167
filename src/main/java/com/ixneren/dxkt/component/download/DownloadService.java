/*
 * Started-only service: each start resumes queued downloads through DownloadController, and it
 * cannot be bound.
 */
package com.ixneren.dxkt.component.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixneren.dxkt.common.utils.download.DownloadController;

/**
 * 后台下载服务：启动时继续排队中的下载，停止后由 DownloadController.setBackDownload(false) 暂停
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadController.startWaitData();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
