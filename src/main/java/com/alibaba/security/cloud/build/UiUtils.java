/*
 * Static view and screen helpers: one reads the screen width in pixels from the display metrics,
 * and the other turns a view's force-dark setting on or off by reflection.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;
import android.os.Build;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class UiUtils {

    /**
     * Matches one character in the range U+4E00 to U+9FA5.
     */
    public static String chineseRegex = "[\u4e00-\u9fa5]";

    static {
        Pattern.compile(chineseRegex);
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static float getScreenWidth(Context context) {
        // widthPixels is an int widened to float, and it follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // setForceDarkAllowed is looked up by reflection, it only exists above API 28
    public static void applyForceDarkAllowed(View view, boolean allowed) {
        if (view == null) {
            return;
        }
        // On API 28 and below nothing happens; any lookup or call failure is printed and then
        // ignored.
        if (Build.VERSION.SDK_INT > 28) {
            try {
                Method method = view.getClass().getMethod("setForceDarkAllowed", boolean.class);
                method.invoke(view, allowed);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
