/*
 * Static helpers that walk a Context's wrapper chain to its Activity, then either test that
 * activity's state or set its window alpha; both uses go through getActivity.
 */
package com.minevo.xchat_android_core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Window;
import android.view.WindowManager;

/**
 * Activity helpers: whether a context can still show UI, and dimming a window behind a popup.
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    /** The activity behind the context, or null. */
    public static Activity getActivity(Context context) {
        // Unwraps base contexts until an Activity appears. A chain that ends in a non-wrapper
        // context, such as the one under an Application, yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** False for null and for a finishing or destroyed activity. */
    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = getActivity(context);
        if (activity == null) {
            // A live non-activity context, such as the application, counts as valid because it has
            // no finishing state.
            return true;
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Dims the activity's window to the given alpha (0..1). */
    public static void addAlpha(Context context, float alpha) {
        setAlpha(context, alpha);
    }

    /** Undoes {@link #addAlpha}. */
    public static void removeAlpha(Context context) {
        setAlpha(context, 1f);
    }

    private static void setAlpha(Context context, float alpha) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The attributes must be written back with setAttributes for the change to show.
        // removeAlpha always restores 1, not any earlier value.
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
