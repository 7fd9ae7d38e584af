// Stand-in for the NetEase NIM UIKit: message time labels.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Today shows the time of day, yesterday "昨天", a day in the last week its weekday, this year
     * month and day, older dates the full date. With abbreviate, the time of day is left off for
     * anything before today.
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Date date = new Date(milliseconds);
        Calendar now = Calendar.getInstance();
        Calendar todayStart = (Calendar) now.clone();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long dayMillis = 24L * 60 * 60 * 1000;
        long start = todayStart.getTimeInMillis();

        String timeOfDay = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        String dayPart;
        if (milliseconds >= start) {
            return timeOfDay;
        } else if (milliseconds >= start - dayMillis) {
            dayPart = "昨天";
        } else if (milliseconds >= start - 6 * dayMillis) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            dayPart = WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                dayPart = new SimpleDateFormat("M月d日", Locale.getDefault()).format(date);
            } else {
                dayPart = new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(date);
            }
        }
        return abbreviate ? dayPart : dayPart + " " + timeOfDay;
    }
}
