// Stand-in for the Gensee SDK's VodDownLoader (not served). It really fetches the replay over HTTP,
// one at a time, into the folder it is given as <id>.mp4. The replay of id X is at
// System.getProperty("ixneren.server") + "video/" + X + ".mp4" (the stand-in server; the same rule as
// the Bokecc stand-in's HttpUtil.videoUrl). Downloads are kept in memory. Callbacks come on the main thread.
package com.gensee.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class VodDownLoader {
    public interface OnDownloadListener {
        void onDLFinish(String downLoadId, String localPath);
        void onDLPrepare(String downLoadId);
        void onDLPosition(String downLoadId, int percent);
        void onDLStart(String downLoadId);
        void onDLStop(String downLoadId);
        void onDLError(String downLoadId, int errorCode);
    }

    private static final int RET_OK = 0, RET_IN_QUEUE = 1, RET_QUEUED = 2, RET_SDCARD = 3, RET_NO_URL = 6,
            RET_NO_ID = -201, ERR_HTTP = 1, ERR_IO = 2;
    private static VodDownLoader instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<VodDownLoadEntity> list = new ArrayList<>();
    private volatile OnDownloadListener listener;
    private File dir;
    private boolean autoNext;
    private VodDownLoadEntity running;

    public static synchronized VodDownLoader instance(Context context, OnDownloadListener listener, String dir) {
        if (instance == null) {
            instance = new VodDownLoader();
        }
        instance.listener = listener;
        instance.dir = new File(dir);
        return instance;
    }

    public synchronized void download() {
        if (running == null) {
            startNext();
        }
    }

    public synchronized int download(String id) {
        if (TextUtils.isEmpty(id)) {
            return RET_NO_ID;
        }
        if (url(id) == null) {
            return RET_NO_URL;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return RET_SDCARD;
        }
        VodDownLoadEntity e = find(id);
        if (e == null) {
            e = new VodDownLoadEntity(id);
            list.add(e);
        } else if (e.status == VodDownLoadStatus.WAIT || e.status == VodDownLoadStatus.BEGIN
                || e.status == VodDownLoadStatus.START || e.status == VodDownLoadStatus.FINISH) {
            return RET_IN_QUEUE;
        }
        if (running != null) {
            e.status = VodDownLoadStatus.WAIT;
            return RET_QUEUED;
        }
        start(e);
        return RET_OK;
    }

    public synchronized void stop(String id) {
        VodDownLoadEntity e = find(id);
        if (e == null || e.status == VodDownLoadStatus.FINISH) {
            return;
        }
        if (e == running) {
            running = null;
        }
        e.status = VodDownLoadStatus.STOP;
        post(l -> l.onDLStop(id));
    }

    public synchronized void delete(String id) {
        VodDownLoadEntity e = find(id);
        if (e == null) {
            return;
        }
        if (e == running) {
            running = null;
        }
        list.remove(e);
        file(id).delete();
    }

    public synchronized List<VodDownLoadEntity> getDownloadList() {
        return new ArrayList<>(list);
    }

    public synchronized void setAutoDownloadNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    private VodDownLoadEntity find(String id) {
        for (VodDownLoadEntity e : list) {
            if (e.getDownLoadId().equals(id)) {
                return e;
            }
        }
        return null;
    }

    /**
     * The SDK finds a replay through its own service, but here only the system property decides;
     * with it unset, download(id) returns RET_NO_URL before any entry is made.
     */
    private static String url(String id) {
        String server = System.getProperty("ixneren.server");
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        try {
            return server + (server.endsWith("/") ? "" : "/") + "video/" + URLEncoder.encode(id, "UTF-8") + ".mp4";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private File file(String id) {
        return new File(dir, id.replaceAll("[^A-Za-z0-9._-]", "_") + ".mp4");
    }

    private void post(Consumer<OnDownloadListener> call) {
        main.post(() -> {
            OnDownloadListener l = listener;
            if (l != null) {
                call.accept(l);
            }
        });
    }

    private void startNext() {
        for (VodDownLoadEntity e : list) {
            if (e.status == VodDownLoadStatus.WAIT) {
                start(e);
                return;
            }
        }
    }

    private synchronized boolean current(VodDownLoadEntity e) {
        return running == e && e.worker == Thread.currentThread();
    }

    private synchronized void end(VodDownLoadEntity e, VodDownLoadStatus status, Consumer<OnDownloadListener> call) {
        if (!current(e)) {
            return;
        }
        running = null;
        e.status = status;
        post(call);
        if (autoNext) {
            startNext();
        }
    }

    private void start(VodDownLoadEntity e) {
        running = e;
        e.status = VodDownLoadStatus.BEGIN;
        e.percent = 0;
        String id = e.getDownLoadId();
        String url = url(id);
        File out = file(id);
        post(l -> l.onDLPrepare(id));
        e.worker = new Thread(() -> fetch(e, url, out), "VodDownLoader");
        e.worker.start();
    }

    private void fetch(VodDownLoadEntity e, String url, File out) {
        String id = e.getDownLoadId();
        int error = ERR_HTTP;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            error = ERR_IO;
            long total = conn.getContentLengthLong();
            e.status = VodDownLoadStatus.START;
            post(l -> l.onDLStart(id));
            try (InputStream in = conn.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (!current(e)) {
                        return;
                    }
                    os.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != e.percent) {
                        e.percent = percent;
                        post(l -> l.onDLPosition(id, percent));
                    }
                }
            }
            e.percent = 100;
            String path = out.getAbsolutePath();
            end(e, VodDownLoadStatus.FINISH, l -> l.onDLFinish(id, path));
        } catch (IOException ex) {
            int code = error;
            end(e, VodDownLoadStatus.FAILED, l -> l.onDLError(id, code));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
