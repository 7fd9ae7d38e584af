/*
 * Checks whether an activity can still be used for UI work, and whether it is the top activity of
 * its task.
 */
package com.minevo.xchat_android_library.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ActivityUtils {

    /** True for an activity that is neither null, finishing nor destroyed. */
    public static boolean isValid(Activity activity) {
        // Activity.isDestroyed requires API level 17 or higher.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityValid(Activity activity) {
        return isValid(activity);
    }

    /** True when the activity is at the top of its task. */
    @SuppressWarnings("deprecation")
    public static boolean isTopActivity(Activity activity) {
        if (!isValid(activity)) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the frontmost task is requested; on newer Android versions this list holds only the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // Compares class names only, so another instance of the same activity class on top also
        // counts.
        return top != null && top.getClassName().equals(activity.getClass().getName());
    }
}
