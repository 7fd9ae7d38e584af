/*
 * Shows an AlertDialog that asks the user to log in and passes the confirm click to one static
 * listener the app registers beforehand; it also hides the soft keyboard. The listener is read at
 * click time, so setOnLoginListener must run before the user confirms, and a later call replaces
 * the earlier listener.
 */
package com.minevo.xchat_android_library.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The "please log in" prompt and keyboard hiding.
 */
public class LoginDialogUtils {

    /** What the prompt's confirm button does (the app opens its login screen). */
    public interface OnLoginListener {
        void onLogin(Activity activity);
    }

    /**
     * The single listener for the whole app; while it is null, confirming only closes the dialog.
     */
    private static OnLoginListener onLoginListener;

    public static void setOnLoginListener(OnLoginListener listener) {
        onLoginListener = listener;
    }

    /** Asks the user to log in; confirming runs the listener set with setOnLoginListener. */
    public static void show(final Activity activity) {
        // Returns without building a dialog when ActivityUtils.isValid rejects the activity.
        if (!ActivityUtils.isValid(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("您还没有登录，请先登录")
                .setNegativeButton("取消", null)
                .setPositiveButton("去登录", (dialog, which) -> {
                    // Checked at click time, so a listener set after show() is still used.
                    if (onLoginListener != null) {
                        onLoginListener.onLogin(activity);
                    }
                })
                .show();
    }

    /** Hides the soft keyboard shown for the view's window. */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was shown, not only when it was shown
            // implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
