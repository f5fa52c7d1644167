/*
 * Formats a play position in milliseconds as clock text.
 */
package com.ixneren.dxkt.common.utils.download;

/**
 * 播放时间格式
 */
public class ParamsUtil {

    /**
     * 毫秒数转为 mm:ss，满一小时为 HH:mm:ss
     */
    public static String millsecondsToStr(int millseconds) {
        // Partial seconds are dropped: 3,725,000 ms is 3725 s, giving hour 1, minute 2, second 5,
        // or 01:02:05. 65,000 ms gives 01:05.
        int seconds = millseconds / 1000;
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return String.format("%02d:%02d", minute, second);
    }
}
