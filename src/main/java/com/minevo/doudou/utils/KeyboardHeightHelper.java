package com.minevo.doudou.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard: an invisible full-height popup that resizes with the keyboard is put
 * over the activity, and each time its visible frame changes the keyboard height (screen height
 * minus the frame's bottom) is reported to the listener.
 */
public class KeyboardHeightHelper extends PopupWindow {

    private final Activity activity;
    private final View popupView;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::handleOnGlobalLayout;
    private KeyboardHeightListener listener;
    private int lastHeight = -1;
    private int lastOrientation = -1;

    public KeyboardHeightHelper(Activity activity) {
        super(activity);
        this.activity = activity;
        popupView = new View(activity);
        setContentView(popupView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public KeyboardHeightListener getListener() {
        return listener;
    }

    public void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    public void setKeyboardHeightListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    /**
     * Starts measuring; call once the activity's window has a token (e.g. from a posted runnable).
     */
    public void start() {
        View parent = activity.findViewById(android.R.id.content);
        if (!isShowing() && parent != null && parent.getWindowToken() != null) {
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void show() {
        start();
    }

    /**
     * Stops measuring; the helper can be started again.
     */
    public void stop() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (RuntimeException ignored) {
                // The window is already gone.
            }
        }
    }

    /**
     * Stops measuring and forgets the listener.
     */
    public void close() {
        listener = null;
        popupView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        stop();
    }

    public void release() {
        close();
    }

    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void handleOnGlobalLayout() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        int orientation = getScreenOrientation();
        int keyboardHeight = Math.max(0, screenSize.y - rect.bottom);
        if (keyboardHeight == lastHeight && orientation == lastOrientation) {
            return;
        }
        lastHeight = keyboardHeight;
        lastOrientation = orientation;
        if (listener != null) {
            listener.onKeyboardHeightChanged(keyboardHeight,
                    orientation == Configuration.ORIENTATION_UNDEFINED ? Configuration.ORIENTATION_PORTRAIT : orientation);
        }
    }
}
