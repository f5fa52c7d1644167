/*
 * Text view that counts seconds down on the main looper and calls a listener once the count
 * reaches zero. A single Runnable reposts itself each second, so starting and stopping only add or
 * remove that one callback.
 */
package com.ixneren.dxkt.modules.player.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 播放完成后"下一节"的倒计时，显示剩余秒数，到 0 时回调
 */
public class CountDownView extends AppCompatTextView {

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountDownFinishListener listener;
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The value is shown before it is checked. startCountDown(5) therefore shows 5s, 4s …
            // 0s and calls onFinish while 0s is on screen, about five seconds later. A start value
            // of 0 or less finishes on the first tick.
            setText(seconds + "s");
            if (seconds <= 0) {
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                seconds--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        this.listener = listener;
    }

    public void startCountDown(int seconds) {
        this.seconds = seconds;
        // Removing first stops an older chain, which would otherwise tick alongside the new one
        // and count down twice per second.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stopCountDown() {
        handler.removeCallbacks(tick);
    }
}
