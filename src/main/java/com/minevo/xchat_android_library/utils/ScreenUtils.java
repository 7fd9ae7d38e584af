/*
 * Reads the display width and height in pixels from the DisplayMetrics of the context's resources,
 * so the values follow the configuration current at the time of the call.
 */
package com.minevo.xchat_android_library.utils;

import android.content.Context;

public class ScreenUtils {

    /** Width of the display in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the display in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
