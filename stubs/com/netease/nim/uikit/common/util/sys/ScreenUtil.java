// Stand-in for the NetEase NIM UIKit: screen size and dp conversion from the display metrics.
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {

    private static final float DIALOG_WIDTH_FACTOR = 0.85f;

    public static int screenWidth;
    public static int screenHeight;
    public static int screenMin;
    public static int screenMax;
    public static float density;
    public static int dialogWidth;

    static {
        init(Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Reads the metrics of the given context, which may differ from the system ones under a
     * changed configuration.
     */
    public static void init(Context context) {
        if (context != null) {
            init(context.getResources().getDisplayMetrics());
        }
    }

    private static void init(DisplayMetrics dm) {
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenMin = Math.min(screenWidth, screenHeight);
        screenMax = Math.max(screenWidth, screenHeight);
        density = dm.density;
    }

    public static int dip2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }

    public static int getDialogWidth() {
        dialogWidth = (int) (screenMin * DIALOG_WIDTH_FACTOR);
        return dialogWidth;
    }
}
