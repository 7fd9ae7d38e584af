/*
 * start attaches one layout listener to the decor view and measures at once; stop removes it.
 * watched doubles as the started flag that isShowing reports. On each layout, handleOnGlobalLayout
 * reads the display size and the visible frame. It calls the listener only when the height or
 * orientation differs from the last values, which start at -1 so the first measurement is always
 * reported.
 */
package com.minevo.doudou.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Measures the soft keyboard: while started, each layout of the activity's window compares its
 * visible frame with the screen, and a changed keyboard height (screen height minus the frame's
 * bottom) is reported to the listener. It adds no window of its own over the activity.
 */
public class KeyboardHeightHelper {

    private final Activity activity;
    /**
     * One listener instance is kept so stop can remove the same object that start added; a new
     * method reference each time would not match.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::handleOnGlobalLayout;
    private KeyboardHeightListener listener;
    private View watched;
    private int lastHeight = -1;
    private int lastOrientation = -1;

    public KeyboardHeightHelper(Activity activity) {
        this.activity = activity;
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
     * Starts measuring; call once the activity's window is laid out (e.g. from a posted runnable).
     */
    public void start() {
        View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        // Calling start again while already started does nothing. Without a window yet, nothing is
        // attached and isShowing stays false.
        if (watched == null && decor != null) {
            watched = decor;
            decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            // Measures right away so the listener gets the current height without waiting for the
            // next layout.
            handleOnGlobalLayout();
        }
    }

    public void show() {
        start();
    }

    public boolean isShowing() {
        return watched != null;
    }

    /**
     * Stops measuring; the helper can be started again.
     */
    public void stop() {
        if (watched != null) {
            watched.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            // Clearing watched lets start attach again. lastHeight and lastOrientation are kept,
            // so after a restart an unchanged height is not reported a second time.
            watched = null;
        }
    }

    /**
     * Stops measuring and forgets the listener.
     */
    public void close() {
        listener = null;
        stop();
    }

    public void release() {
        close();
    }

    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void handleOnGlobalLayout() {
        if (watched == null) {
            return;
        }
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        Rect rect = new Rect();
        watched.getWindowVisibleDisplayFrame(rect);
        int orientation = getScreenOrientation();
        // The height is the part of the screen below the visible frame, floored at 0. With a
        // screen 2340 high and a frame bottom of 1500 it is 840; a frame reaching the screen's
        // bottom gives 0.
        int keyboardHeight = Math.max(0, screenSize.y - rect.bottom);
        if (keyboardHeight == lastHeight && orientation == lastOrientation) {
            return;
        }
        lastHeight = keyboardHeight;
        lastOrientation = orientation;
        if (listener != null) {
            // An undefined orientation is reported as portrait, while the change check above
            // compares the raw value.
            listener.onKeyboardHeightChanged(keyboardHeight,
                    orientation == Configuration.ORIENTATION_UNDEFINED ? Configuration.ORIENTATION_PORTRAIT : orientation);
        }
    }
}
