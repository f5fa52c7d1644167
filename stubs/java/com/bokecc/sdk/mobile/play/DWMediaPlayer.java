// Stand-in for the Bokecc CC video SDK's DWMediaPlayer (not served): a MediaPlayer-like player that
// decodes nothing. Every video is DURATION_MS long; the position advances with the clock
// (SystemClock.uptimeMillis, times the speed) from start() until pause(), stop() or the end. The video
// is named by id (setVideoPlayInfo; its URL is HttpUtil.videoUrl) or by a local file (setDataSource);
// prepareAsync reads it on a thread and prepares only when it could be read.
// Listener callbacks come on the main thread.
package com.bokecc.sdk.mobile.play;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.bokecc.sdk.mobile.util.HttpUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DWMediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(DWMediaPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(DWMediaPlayer player);
    }

    public static final int DURATION_MS = 10 * 60 * 1000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private String source;
    private boolean playing;
    private int base;
    private long since;
    private float speed = 1f;

    private final Runnable end = () -> {
        base = DURATION_MS;
        playing = false;
        if (onCompletion != null) {
            onCompletion.onCompletion(this);
        }
    };

    public void setVideoPlayInfo(String videoId) {
        source = HttpUtil.videoUrl(videoId);
    }

    public void setDataSource(String path) {
        source = path;
    }

    public void setDisplay(SurfaceHolder holder) {
        // decodes nothing, so draws nothing on it
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void prepareAsync() {
        if (source == null) {
            throw new IllegalStateException("no video set");
        }
        String from = source;
        new Thread(() -> {
            try (InputStream in = from.startsWith("http") ? new URL(from).openStream() : new FileInputStream(from)) {
                in.readAllBytes();
            } catch (IOException e) {
                return; // no server or no file: nothing to play, as with no network
            }
            main.post(() -> {
                if (onPrepared != null) {
                    onPrepared.onPrepared(this);
                }
            });
        }, "DWMediaPlayer").start();
    }

    public void start() {
        if (playing || base >= DURATION_MS) {
            return;
        }
        since = SystemClock.uptimeMillis();
        playing = true;
        main.postDelayed(end, (long) ((DURATION_MS - base) / speed));
    }

    public void pause() {
        base = getCurrentPosition();
        playing = false;
        main.removeCallbacks(end);
    }

    public void stop() {
        pause();
    }

    /** Back to no video: forgets the source and the position. */
    public void reset() {
        pause();
        base = 0;
        source = null;
    }

    public void release() {
        pause();
        onPrepared = null;
        onCompletion = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(int position) {
        boolean wasPlaying = playing;
        pause();
        base = Math.max(0, Math.min(DURATION_MS, position));
        if (wasPlaying) {
            start();
        }
    }

    public void setSpeed(float speed) {
        boolean wasPlaying = playing;
        pause();
        this.speed = speed;
        if (wasPlaying) {
            start();
        }
    }

    public int getDuration() {
        return DURATION_MS;
    }

    public int getCurrentPosition() {
        long played = playing ? (long) ((SystemClock.uptimeMillis() - since) * speed) : 0;
        return (int) Math.min(DURATION_MS, base + played);
    }
}
