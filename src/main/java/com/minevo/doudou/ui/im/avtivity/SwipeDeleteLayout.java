/*
 * A list row that slides its content left to reveal a remove button underneath. It inflates one
 * item layout into itself and handles every touch in dispatchTouchEvent. A mostly horizontal
 * leftward move past the touch slop starts a swipe, and each later move calls dragContent to shift
 * the content by the finger's step. Lifting the finger calls settleContent, which animates the
 * content either fully open (shifted left by the button width) or closed (translation 0). The
 * content's translationX is the only open or closed state; it is read at each step rather than
 * stored.
 */
package com.minevo.doudou.ui.im.avtivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.minevo.doudou.R;

public class SwipeDeleteLayout extends FrameLayout {

    private View itemView;
    private RelativeLayout contentLayout;
    private TextView removeButton;

    private float lastX, lastY;
    private float downX, downY;
    private boolean isSwiping = false;

    /**
     * Collects every event this view dispatches; the velocity is read only at ACTION_UP of a
     * swipe.
     */
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private int touchSlop;
    /**
     * Compared with a velocity computed in units of 1000 ms, so it is in pixels per second.
     */
    private int flingThreshold;

    public SwipeDeleteLayout(Context context) {
        this(context, null);
    }

    public SwipeDeleteLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeDeleteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        flingThreshold = 600;
        // Inflated without attaching to this layout, then added by the addView call below.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_friend_black_list_manage, this, false);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        removeButton = (TextView) itemView.findViewById(R.id.tv_remove);
        addView(itemView);
    }

    private void settleContent(float velocity) {
        float initial = contentLayout.getTranslationX();
        float finish = -removeButton.getWidth();
        // Open if dragged past half the button width. With a 200 px button, a translation of -120
        // gives 120 > 100, so the row settles open at -200.
        boolean goToOpenPosition = Math.abs(-initial) > (removeButton.getWidth() / 2f);

        // Fling checks come before position. A leftward speed above 600 opens and a rightward
        // speed above 300 (600 / 2 in integer math) closes, whatever the position. Speeds from
        // -600 to 300 fall through to the half-width rule.
        if (velocity < 0 && -velocity > flingThreshold) {
            contentLayout.animate().translationX(finish).setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator()).start();
        } else if (velocity > 0 && velocity > flingThreshold / 2) {
            contentLayout.animate().translationX(0).setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator()).start();
        } else if (goToOpenPosition) {
            contentLayout.animate().translationX(finish).setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator()).start();
        } else {
            contentLayout.animate().translationX(0).setDuration(70)
                    .setInterpolator(new LinearOutSlowInInterpolator()).start();
        }
    }

    private void dragContent(float dx) {
        float translationX = contentLayout.getTranslationX();

        // Keep the content between fully open (-removeButton width) and closed (0)
        if (dx + translationX < -removeButton.getWidth()) {
            // Example with a 200 px button: a translation of -150 and a dx of -80 would reach
            // -230, so dx becomes -50 and the content stops at -200.
            dx = -removeButton.getWidth() - translationX;
        } else if (dx + translationX > 0) {
            dx = 0 - translationX;
        }
        contentLayout.setTranslationX(translationX + dx);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The tracker is obtained lazily on the first event and reused for later gestures.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is the step since the previous event, not since ACTION_DOWN, so movement made
                // before the slop was passed is not applied to the content.
                float dx = ev.getX() - lastX;
                float dy = ev.getY();
                // A swipe starts only when the gesture has moved more horizontally than vertically
                // since ACTION_DOWN and has moved left by more than the touch slop. A rightward
                // start never begins one.
                if (!isSwiping && Math.abs((ev.getX() - downX)) > Math.abs((ev.getY() - downY))) {
                    float distanceX = ev.getX() - downX;
                    if (-distanceX > touchSlop) {
                        isSwiping = true;
                    }
                }
                if (isSwiping) {
                    // Keeps the parent, such as a scrolling list, from taking over the gesture
                    // while the row is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dragContent(dx);
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // isSwiping is reset here, so each new gesture must pass the slop again to drag.
                if (isSwiping) {
                    // Units of 1000 give pixels per second, capped at the system maximum fling
                    // velocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityX = velocityTracker.getXVelocity();
                    settleContent(velocityX);
                }
                isSwiping = false;
                break;
        }
        // Children still receive every event through super, but returning true claims the whole
        // gesture for this view whatever they returned.
        super.dispatchTouchEvent(ev);
        return true;
    }
}
