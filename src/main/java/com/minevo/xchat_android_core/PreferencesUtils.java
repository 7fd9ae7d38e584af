/*
 * Uses its own preferences file, separate from DemoCache's, through BasicConfig's app context.
 * Both flags default to true when never written, so a fresh install shows the agreement and treats
 * the next QQ sign-in as the first. Writes use apply, so they return before reaching disk.
 */
package com.minevo.xchat_android_core;

import android.content.Context;
import android.content.SharedPreferences;

import com.minevo.xchat_android_library.utils.config.BasicConfig;

/**
 * Flags kept across launches: whether the privacy agreement still has to be shown (true until the
 * user accepts it) and whether the next QQ sign-in is the first one.
 */
public final class PreferencesUtils {

    private static final String FILE = "xchat_core_flags";
    private static final String KEY_AGREEMENT = "show_agreement";
    private static final String KEY_FIRST_QQ = "first_qq";

    private PreferencesUtils() {
    }

    private static SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** True while the agreement has not been accepted. */
    public static boolean readAgreement() {
        return prefs().getBoolean(KEY_AGREEMENT, true);
    }

    public static void setAgreement(boolean showAgreement) {
        // Pass false once the user accepts; the default of true only applies while nothing has
        // been written.
        prefs().edit().putBoolean(KEY_AGREEMENT, showAgreement).apply();
    }

    public static boolean readFristQQ() {
        return prefs().getBoolean(KEY_FIRST_QQ, true);
    }

    public static void setFristQQ(boolean first) {
        prefs().edit().putBoolean(KEY_FIRST_QQ, first).apply();
    }
}
