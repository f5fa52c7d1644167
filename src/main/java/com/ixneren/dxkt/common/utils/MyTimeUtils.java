/*
 * Static helpers that convert between epoch times, date strings and clock-style durations. Units
 * differ by method: getMonth and getDay take milliseconds, date2TimeStamp returns seconds and
 * TimeStamp2date takes them, and multiSendTimeToStr accepts either by digit count.
 * SimpleDateFormat formats in the default time zone.
 */
package com.ixneren.dxkt.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyTimeUtils {

    /**
     * 从时间戳中获取月份
     *
     * @param time 时间戳，毫秒
     * @return
     */
    public static String getMonth(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        // The Long is formatted as milliseconds since the epoch.
        String date = sdf.format(time);
        return date;
    }

    /**
     * 从时间戳中获取几号
     *
     * @param time 时间戳，毫秒
     * @return
     */
    public static String getDay(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        String date = sdf.format(time);
        return date;
    }

    //将字符串转为时间戳
    public static Long date2TimeStamp(String date_str, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Dividing by 1000 gives seconds; on a parse failure the method prints the error and
            // returns null, so callers must check before unboxing.
            return sdf.parse(date_str).getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 格式化时间
    public static String TimeStamp2date(String format, Long time) {

        SimpleDateFormat formatter = new SimpleDateFormat(format);

        // Seconds are turned into milliseconds before formatting.
        String timeString = formatter.format(new Date(time * 1000));

        return timeString;
    }

    // 将秒数转化为00:00
    public static String secondsToMinute(Long seconds) {
        // 125 gives "02:05"; minutes are not capped at 60, so 3725 gives "62:05".
        String minutes = "" + seconds / 60;
        String secondsLeft = "" + seconds % 60;
        if (Integer.parseInt(minutes) < 10) {
            minutes = "0" + minutes;
        }
        if (Integer.parseInt(secondsLeft) < 10) {
            secondsLeft = "0" + secondsLeft;
        }
        return minutes + ":" + secondsLeft;
    }

    // 将00:00转化为秒数
    public static int MinutesToSeconds(String minutes) {
        String[] minsAndSecs = minutes.split(":");
        // "02:05" gives 125; the text needs a colon, and only the first two parts are read.
        return Integer.parseInt(minsAndSecs[0]) * 60 + Integer.parseInt(minsAndSecs[1]);
    }


    public static String multiSendTimeToStr(long time) {
        String result = "";
        if (time == 0) {
            result = "";
        } else {
            Calendar c = Calendar.getInstance();
            // A 10-digit value is read as seconds and scaled: 1234567890 becomes 1234567890000 ms;
            // longer values are used as milliseconds.
            c.setTimeInMillis((time + "").length() == 10 ? time * 1000 : time);
            Date date = c.getTime();
            Calendar calendar = Calendar.getInstance();
            // Sets calendar to midnight today; a time strictly after it shows as 今天HH:mm, one
            // after the previous midnight as 昨天HH:mm, and anything older as the full date, where
            // the trailing space in the pattern separates the date from the time.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (calendar.before(c)) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                result = "今天" + sdf.format(date);
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                if (calendar.before(c)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    result = "昨天" + sdf.format(date);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d ");
                    String datePart = sdf.format(date);
                    sdf = new SimpleDateFormat("HH:mm");
                    String clockPart = sdf.format(date);
                    result = datePart + clockPart;
                }
            }
        }
        return result;
    }

    public static String secondTodata(long time2) {
        String s = "";
        // Only the largest whole unit is returned, truncated: 90000 gives "1天", 7200 gives "2小时"
        // and 59 gives "0分钟".
        if (time2 / 86400 > 0) {
            int day = (int) time2 / (60 * 60 * 24);
            s = day + "天";
        } else if (time2 / 3600 > 0) {
            int hour = (int) time2 / (60 * 60);
            s = hour + "小时";
        } else if ((time2 / 60) >= 0) {
            int minute = (int) time2 / (60);
            s = minute + "分钟";
        }
        return s;
    }

    /**
     * 90061 gives "1天 01:01:01"; under one day the day part is empty, so 61 gives " 00:01:01" with
     * a leading space.
     */
    public static String secondToDataDay(long time){
        String day="";
        if(time>=86400){
            day= (int)time/(60*60*24)+"天";
        }

        String hour="00";
        if(time%86400>=3600){
            hour=(int)time%86400/(60*60)+"";
            if(hour.length()==1){
                hour="0"+hour;
            }
        }
        String minute="00";
        if(time%3600>=60){
            // Taking % 86400 and then % 3600 leaves the seconds within the current hour, so 3661
            // gives 61, which divides to minute 1.
            minute=(int)time%(60*60*24)%3600/(60)+"";
            if(minute.length()==1){
                minute="0"+minute;
            }
        }

        String second="00";
        if(time%60>0){
            second=time%60+"";
            if(second.length()==1){
                second="0"+second;
            }
        }
        return day+" "+hour+":"+minute+":"+second;
    }

}
