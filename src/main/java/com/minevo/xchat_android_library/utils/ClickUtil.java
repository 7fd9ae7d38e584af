/*
 * Suppresses repeated taps using two independent static timestamps, one for isFastClick and one
 * for isFastDoubleClick. The timestamps are shared by every caller in the process and guarded by
 * the class lock.
 */
package com.minevo.xchat_android_library.utils;

import android.os.SystemClock;

/**
 * Guards against repeated clicks: a click counts as fast when it comes within the given interval
 * of the last one that was let through.
 */
public class ClickUtil {

    private static long lastClickTime;
    private static long lastDoubleClickTime;

    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        // Rejected clicks leave the timestamp alone, so the interval counts from the last accepted
        // click. With 500 ms, taps at 1000, 1300 and 1600 give false, true, false. A zero
        // timestamp means there has been no click yet.
        if (lastClickTime != 0 && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static synchronized boolean isFastDoubleClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (lastDoubleClickTime != 0 && now - lastDoubleClickTime < intervalMillis) {
            return true;
        }
        lastDoubleClickTime = now;
        return false;
    }
}
