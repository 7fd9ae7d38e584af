/*
 * Thin wrappers over android.util.Log. The methods without a tag all use the fixed tag, and
 * String.valueOf turns a null message into the text "null" instead of failing.
 */
package com.minevo.xchat_android_library.utils;

import android.util.Log;

/**
 * Short debug logging under the tag "LogUtil" (or a given tag).
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void print(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** Logs the throwable as an error under the given tag. */
    public static void error(String tag, Throwable throwable) {
        // The message is the throwable's own message, or "null"; passing the throwable itself lets
        // Log append its stack trace.
        Log.e(tag, String.valueOf(throwable == null ? null : throwable.getMessage()), throwable);
    }
}
