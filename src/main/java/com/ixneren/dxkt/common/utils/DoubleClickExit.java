/*
 * Detects a second back press within two seconds, using static state shared by all callers.
 */
package com.ixneren.dxkt.common.utils;

/**
 * 两秒内连按两次返回键才退出
 */
public class DoubleClickExit {
    private static final long INTERVAL = 2000;
    private static long lastClickTime;

    /**
     * @return 距上次按下不到两秒时为 true
     */
    public static boolean check() {
        long now = System.currentTimeMillis();
        boolean second = now - lastClickTime < INTERVAL;
        // Resetting to 0 after a hit makes a third quick press count as a first press again.
        lastClickTime = second ? 0 : now;
        return second;
    }
}
