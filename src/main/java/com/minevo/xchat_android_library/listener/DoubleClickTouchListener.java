/*
 * Turns the up events on a view into single or double clicks by holding the first tap back for the
 * double-tap timeout. pendingView marks a tap that is waiting for a partner. A second up inside
 * the window cancels the delayed singleClick and reports a double click instead.
 */
package com.minevo.xchat_android_library.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a single tap from a double tap on a view: a tap followed by a second one within the
 * double-tap timeout is a double click; a tap without a second one is a single click, reported
 * once the timeout has passed. The touch events are consumed.
 */
public abstract class DoubleClickTouchListener implements View.OnTouchListener {

    private static final long DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    private long lastUpTime;
    private View pendingView;
    private final Runnable singleClick = () -> {
        pendingView = null;
        onSingleClick();
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down, move and cancel are swallowed too, so the view's own click handling never sees the
        // gesture.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        long upTime = event.getEventTime();
        // Measured between the times of up events. With a 300 ms timeout, ups at 1000 and 1250
        // give a double click. Ups at 1000 and 1400 give two single clicks, because singleClick
        // has already run and cleared pendingView.
        if (pendingView != null && upTime - lastUpTime <= DOUBLE_TAP_TIMEOUT) {
            pendingView.removeCallbacks(singleClick);
            pendingView = null;
            // Clearing the state means a third quick tap starts a new pair instead of pairing with
            // the second.
            lastUpTime = 0;
            onDoubleClick();
        } else {
            lastUpTime = upTime;
            pendingView = v;
            v.postDelayed(singleClick, DOUBLE_TAP_TIMEOUT);
        }
        return true;
    }

    protected abstract void onDoubleClick();

    protected abstract void onSingleClick();
}
