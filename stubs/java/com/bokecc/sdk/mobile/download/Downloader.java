// Stand-in for the Bokecc CC video SDK's Downloader (not served): really fetches the video over HTTP
// into the given file. The app names a video only by id, so its URL is HttpUtil.videoUrl(videoId).
// Statuses use the app's codes: WAIT 100, DOWNLOAD 200, PAUSE 300, FINISH 400. pause() stops the
// transfer; start() again fetches from the beginning. Listener callbacks come on the main thread.
package com.bokecc.sdk.mobile.download;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    public interface DownloadListener {
        void onProgress(String videoId, long downloaded, long total);

        void onStatus(String videoId, int status);

        void onError(String videoId, DreamwinException e);
    }

    public static final int WAIT = 100, DOWNLOAD = 200, PAUSE = 300, FINISH = 400;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final File file;
    private final String videoId;
    private volatile int status = WAIT;
    private volatile Thread worker;
    private DownloadListener listener;

    public Downloader(File file, String videoId) {
        this.file = file;
        this.videoId = videoId;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public synchronized void start() {
        if (status == DOWNLOAD || status == FINISH) {
            return;
        }
        setStatus(DOWNLOAD);
        worker = new Thread(this::fetch, "Downloader-" + videoId);
        worker.start();
    }

    public synchronized void pause() {
        if (status == DOWNLOAD) {
            worker = null;
            setStatus(PAUSE);
        }
    }

    private synchronized boolean current() {
        return worker == Thread.currentThread();
    }

    private void setStatus(int status) {
        this.status = status;
        main.post(() -> {
            if (listener != null) {
                listener.onStatus(videoId, status);
            }
        });
    }

    private synchronized void fail(ErrorCode code, String message) {
        if (!current()) {
            return;
        }
        worker = null;
        setStatus(PAUSE);
        DreamwinException e = new DreamwinException(code, message);
        main.post(() -> {
            if (listener != null) {
                listener.onError(videoId, e);
            }
        });
    }

    private void fetch() {
        String url = HttpUtil.videoUrl(videoId);
        if (url == null) {
            fail(ErrorCode.NETWORK_ERROR, "ixneren.server is not set");
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail(code >= 400 && code < 500 ? ErrorCode.INVALID_REQUEST : ErrorCode.PROCESS_FAIL, "HTTP " + code);
                return;
            }
            long total = conn.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long done = 0;
                long shown = -1;
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (!current()) {
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    long percent = total > 0 ? done * 100 / total : done >> 20;
                    if (percent == shown) {
                        continue;
                    }
                    shown = percent;
                    long at = done;
                    main.post(() -> {
                        if (listener != null) {
                            listener.onProgress(videoId, at, total);
                        }
                    });
                }
            }
            synchronized (this) {
                if (current()) {
                    worker = null;
                    setStatus(FINISH);
                }
            }
        } catch (IOException e) {
            fail(ErrorCode.NETWORK_ERROR, e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
