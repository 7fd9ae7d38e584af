/*
 * Maps a date to one of twelve sign names by its month and day of month, in the default calendar
 * and time zone of the device.
 */
package com.minevo.xchat_android_core.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * The star sign (constellation) of a birthday.
 */
public final class StarUtils {

    private static final String[] SIGNS = {
            "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"
    };
    /** The day of each month on which its second sign starts (Jan 20 Aquarius, ...). */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private StarUtils() {
    }

    public static String getConstellation(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // A day on or after the month's start day gives that month's sign, an earlier day gives
        // the previous month's: Feb 10 is month 1, 10 < 19, so (1 + 11) % 12 = 0; Jan 5 gives 11,
        // the last entry.
        int index = day >= START_DAYS[month] ? month : (month + 11) % 12;
        return SIGNS[index];
    }
}
