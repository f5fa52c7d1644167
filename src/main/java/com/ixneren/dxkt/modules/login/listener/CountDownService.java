/*
 * Starts its 60-second timer as soon as the service is created and stops itself when the time runs
 * out. onDestroy cancels the timer, so no broadcast follows a stop.
 */
package com.ixneren.dxkt.modules.login.listener;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

/**
 * 验证码重新获取的 60 秒倒计时，每秒广播 "running_service"(time 剩余秒数)，结束时广播 "end_service"
 */
public class CountDownService extends Service {
    private CountDownTimer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Intent intent = new Intent("running_service");
                // Integer division drops the fraction, so 59999 ms arrives as 59; the extra is a
                // long and must be read as one.
                intent.putExtra("time", millisUntilFinished / 1000);
                sendBroadcast(intent);
            }

            @Override
            public void onFinish() {
                sendBroadcast(new Intent("end_service"));
                stopSelf();
            }
        };
        timer.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
