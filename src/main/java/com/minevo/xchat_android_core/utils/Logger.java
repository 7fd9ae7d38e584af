/*
 * Thin wrappers over android.util.Log at error, info and debug level.
 */
package com.minevo.xchat_android_core.utils;

import android.util.Log;

/**
 * Writes to the Android log under the caller's tag.
 */
public final class Logger {

    private Logger() {
    }

    public static void error(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so a null message still logs.
        Log.e(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
