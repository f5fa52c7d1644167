// Stand-in for the Gensee SDK's VODPlayer (not served). It decodes nothing: play reports init with
// the replay's length (VodSite.DURATION_MS), then a position that advances with the clock
// (SystemClock.uptimeMillis, times the speed) once a second until the end. Callbacks come on the main thread.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.gensee.entity.DocInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;

import java.util.ArrayList;
import java.util.List;

public class VODPlayer {
    public interface OnVodPlayListener {
        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);
        void onPlayStop();
        void onPosition(int position);
        void onVideoSize(int position, int videoWidth, int videoHeight);
        void onSeek(int position);
        void onAudioLevel(int level);
        void onError(int errCode);
        void onPlayPause();
        void onPlayResume();
        void onPageSize(int position, int w, int h);
        void onCaching(boolean isCaching);
        void onVideoStart();
    }

    private static final int DURATION = (int) VodSite.DURATION_MS;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnVodPlayListener listener;
    private boolean playing;
    private int base;
    private long since;
    private float speed = 1f;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int position = position();
            if (position >= DURATION) {
                base = DURATION;
                playing = false;
                listener.onPosition(DURATION);
                listener.onPlayStop();
                return;
            }
            listener.onPosition(position);
            main.postDelayed(this, 1000);
        }
    };

    /**
     * The body is empty, so no video is drawn into the view, whereas the SDK's player renders the
     * replay into it.
     */
    public void setGSVideoView(GSVideoView view) {
    }

    /**
     * This is also empty, so no document pages reach this view, unlike the SDK's player.
     */
    public void setGSDocViewGx(GSDocViewGx view) {
    }

    /**
     * The id or path, the password and the live flag are ignored. Every call reports success, a
     * video present and the same fixed length, where the SDK opens the replay it is given.
     */
    public boolean play(String vodIdOrLocalPath, OnVodPlayListener listener, String password, boolean isLive) {
        main.removeCallbacks(tick);
        this.listener = listener;
        base = 0;
        main.post(() -> {
            if (this.listener != listener) {
                return;
            }
            listener.onInit(0, true, DURATION, new ArrayList<>());
            listener.onVideoStart();
            run();
        });
        return true;
    }

    private int position() {
        long played = playing ? (long) ((SystemClock.uptimeMillis() - since) * speed) : 0;
        return (int) Math.min(DURATION, base + played);
    }

    private void run() {
        since = SystemClock.uptimeMillis();
        playing = true;
        main.removeCallbacks(tick);
        main.post(tick);
    }

    private void halt() {
        base = position();
        playing = false;
        main.removeCallbacks(tick);
    }

    public boolean pause() {
        if (listener == null || !playing) {
            return false;
        }
        halt();
        OnVodPlayListener l = listener;
        main.post(l::onPlayPause);
        return true;
    }

    public boolean resume() {
        if (listener == null || playing) {
            return false;
        }
        run();
        OnVodPlayListener l = listener;
        main.post(l::onPlayResume);
        return true;
    }

    public boolean seekTo(int position) {
        if (listener == null) {
            return false;
        }
        boolean wasPlaying = playing;
        halt();
        base = Math.max(0, Math.min(DURATION, position));
        if (wasPlaying) {
            run();
        }
        OnVodPlayListener l = listener;
        int at = base;
        main.post(() -> l.onSeek(at));
        return true;
    }

    public boolean setSpeed(PlaySpeed playSpeed, OnTaskRet ret) {
        boolean wasPlaying = playing;
        halt();
        speed = playSpeed.factor;
        if (wasPlaying) {
            run();
        }
        if (ret != null) {
            main.post(() -> ret.onTaskRet(true, 0, null));
        }
        return true;
    }

    public boolean stop() {
        if (listener == null) {
            return false;
        }
        halt();
        OnVodPlayListener l = listener;
        main.post(l::onPlayStop);
        return true;
    }

    public void release() {
        halt();
        listener = null;
    }
}
