/*
 * Formats millisecond timestamps with SimpleDateFormat patterns in the default locale and time
 * zone, and builds relative labels for recent times. It also shortens large counts and countdowns.
 * Each call creates its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.minevo.xchat_android_library.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting of times given in milliseconds since the epoch, in the device's time zone.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        // A null date prints as the epoch.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date == null ? new Date(0L) : date);
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * With friendly set: "刚刚" under a minute, "N分钟前" under an hour, "N小时前" today,
     * "昨天 HH:mm", "MM-dd HH:mm" this year, else "yyyy-MM-dd". Without it: "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long millis, boolean friendly) {
        if (!friendly) {
            return format(millis, "yyyy-MM-dd HH:mm");
        }
        long now = System.currentTimeMillis();
        long diff = now - millis;
        // A future time gives a negative difference and also lands here.
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Whole minutes, rounded down: 59 minutes 59 seconds gives "59分钟前".
            return diff / MINUTE + "分钟前";
        }
        long startOfToday = startOfDay(now);
        // Earlier today but more than an hour ago, in whole hours: 3 hours 50 minutes gives
        // "3小时前".
        if (millis >= startOfToday) {
            return diff / HOUR + "小时前";
        }
        // From midnight yesterday up to midnight today.
        if (millis >= startOfToday - DAY) {
            return "昨天 " + format(millis, "HH:mm");
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        // Same calendar year: month, day and time, without the year.
        if (then.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
            return format(millis, "MM-dd HH:mm");
        }
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * A count as shown on badges: the number below 10000, else in units of 万 with one decimal,
     * e.g. 12345 gives "1.2w".
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Truncated to thousands, not rounded: 19999 gives 19, shown as "1.9w", and 20000 gives
        // 20, shown as "2w" without a trailing .0. Negative counts fall into the first branch and
        // print as they are.
        long tenths = count / 1000;
        return tenths % 10 == 0 ? (tenths / 10) + "w" : (tenths / 10) + "." + (tenths % 10) + "w";
    }

    /** Remaining milliseconds as "mm:ss" (hours folded into the minutes). */
    public static String formatCountdown(long millis) {
        long seconds = Math.max(0L, millis) / 1000;
        // Locale.US keeps the digits ASCII. For example, 3725000 ms is 3725 s, which gives
        // "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The hour of the day (0-23). */
    public static int getHour(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getDateString() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Midnight in the default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
