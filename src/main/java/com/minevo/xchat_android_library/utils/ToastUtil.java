/*
 * All overloads lead into showText. It picks a context, drops empty text and clamps the duration.
 * It then shows the toast directly on the main thread, or posts it through a handler bound to the
 * main looper. BasicConfig must hold an app context before the overloads without a context are
 * used, otherwise they silently do nothing.
 */
package com.minevo.xchat_android_library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.minevo.xchat_android_library.utils.config.BasicConfig;

/**
 * Shows toasts from any thread (posted to the main thread when needed). Empty texts are not shown.
 * Without a context the application context from BasicConfig is used.
 */
public class ToastUtil {

    /**
     * Created when the class loads and bound to the main looper, so toasts posted from worker
     * threads run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        show(BasicConfig.INSTANCE.getAppContext(), msg);
    }

    public static void showToast(String msg) {
        show(msg);
    }

    /** Shows the throwable's message. */
    public static void showError(Throwable throwable) {
        // A null throwable or a null message shows nothing, because showText skips empty text.
        show(throwable == null ? null : throwable.getMessage());
    }

    public static void show(Context context, String msg) {
        showText(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        showText(context, msg, duration);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        Context ctx = context != null ? context : BasicConfig.INSTANCE.getAppContext();
        if (ctx != null) {
            // The string is resolved here, so an unknown resId throws Resources.NotFoundException
            // to the caller.
            showText(ctx, ctx.getString(resId), duration);
        }
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void showText(Context context, final String msg, final int duration) {
        // Prefers the application context so that a posted toast does not hold an activity. It
        // falls back to the given context, then to BasicConfig.
        final Context ctx = context != null ? context.getApplicationContext() != null
                ? context.getApplicationContext() : context : BasicConfig.INSTANCE.getAppContext();
        if (ctx == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Any value other than LENGTH_LONG becomes LENGTH_SHORT; for example, a custom 3000 is
        // shown short.
        final int length = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, length).show();
        } else {
            mainHandler.post(() -> Toast.makeText(ctx, msg, length).show());
        }
    }
}
