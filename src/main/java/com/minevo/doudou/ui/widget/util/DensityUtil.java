/*
 * Converts between dp and pixels using the density in the context's display metrics, and reads the
 * screen size in pixels from the same metrics.
 */
package com.minevo.doudou.ui.widget.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp / pixel conversions and screen size.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, double dpValue) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. For
        // example, 10 dp at density 2.75 gives 27.5, plus 0.5 is 28.0, which becomes 28.
        return (int) (dpValue * getDisplayMetrics(context).density + 0.5);
    }

    public static int dp2px(Context context, double dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, double dpValue) {
        return dip2px(context, dpValue);
    }

    public static int px2dip(Context context, double pxValue) {
        return (int) (pxValue / getDisplayMetrics(context).density + 0.5);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }
}
