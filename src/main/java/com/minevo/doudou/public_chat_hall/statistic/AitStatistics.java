/*
 * Keeps a per-day counter in a private SharedPreferences file. The stored day string and count are
 * read together, and a stored day other than today counts as zero.
 */
package com.minevo.doudou.public_chat_hall.statistic;

import android.content.Context;
import android.content.SharedPreferences;

import com.minevo.xchat_android_library.utils.config.BasicConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the @ messages the user sent in the public chat hall today; a user may @ friends at
 * most 10 times a day. The count starts again on a new day.
 */
public final class AitStatistics {

    private static final int MAX_AIT_PER_DAY = 10;
    private static final String FILE = "public_chat_hall_ait";
    private static final String KEY_DAY = "ait_day";
    private static final String KEY_COUNT = "ait_count";

    private AitStatistics() {
    }

    private static SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String today() {
        // Day key in yyyyMMdd form, taken in the device's default time zone; any change of this
        // string starts a new day.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /** The number of @ messages sent today. */
    public static int getTodayCount() {
        SharedPreferences prefs = prefs();
        // With no stored day, the default never matches today's date, so a fresh install reports
        // 0.
        if (!today().equals(prefs.getString(KEY_DAY, ""))) {
            return 0;
        }
        return prefs.getInt(KEY_COUNT, 0);
    }

    /** Whether today's limit still allows another @ message. */
    public static boolean canAit() {
        return getTodayCount() < MAX_AIT_PER_DAY;
    }

    /** Called after an @ message was sent. */
    public static void onAitSent() {
        // Builds on getTodayCount, so the first @ of a new day writes 1 with today's date instead
        // of adding to the previous day's count. Once 10 is stored, canAit returns false.
        int count = getTodayCount() + 1;
        prefs().edit().putString(KEY_DAY, today()).putInt(KEY_COUNT, count).apply();
    }
}
