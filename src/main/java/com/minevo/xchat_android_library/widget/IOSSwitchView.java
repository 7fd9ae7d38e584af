/*
 * Draws a two-state switch whose state is held in one boolean. A click goes through performClick,
 * which flips the state with setOn and then notifies the listener, while setOn on its own only
 * redraws. onMeasure asks for 51 by 31 dp unless the parent's spec says otherwise, and onDraw fits
 * the track and the knob into the padded area.
 */
package com.minevo.xchat_android_library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An iOS-style on/off switch: a rounded track (green when on, grey when off) with a white knob
 * on the right or left. A click toggles it and tells the listener.
 */
public class IOSSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onStateSwitched(boolean isOn);
    }

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so that onDraw allocates nothing.
     */
    private final RectF rect = new RectF();
    private boolean isOn;
    private OnSwitchStateChangeListener listener;

    public IOSSwitchView(Context context) {
        this(context, null);
    }

    public IOSSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this, touches would not reach performClick, so the switch could not be toggled
        // by the user.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // The state changes before the listener runs, so the listener sees the new value both in
        // its argument and through isOn().
        setOn(!isOn);
        if (listener != null) {
            listener.onStateSwitched(isOn);
        }
        // super.performClick still runs, so any OnClickListener and the accessibility click event
        // fire after the toggle.
        return super.performClick();
    }

    public boolean isOn() {
        return isOn;
    }

    /** Sets the state without telling the listener. */
    public void setOn(boolean on) {
        // Setting the current state again does nothing and skips the redraw.
        if (isOn != on) {
            isOn = on;
            invalidate();
        }
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default unless the spec is EXACTLY, or AT_MOST with a smaller
        // limit; at density 3 the default is 153 by 93 pixels.
        int width = resolveSize((int) (51 * density), widthMeasureSpec);
        int height = resolveSize((int) (31 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // When the padding leaves no room, nothing is drawn.
        if (width <= 0 || height <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // A radius of half the height makes both ends of the track fully round.
        float radius = height / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isOn ? COLOR_ON : COLOR_OFF);
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The gap around the knob is height/16 but at least 2 pixels; for a height of 93 the gap
        // is 5.8125, giving a knob radius of 46.5 - 5.8125 = 40.6875.
        float knobRadius = radius - Math.max(2f, height / 16f);
        // The knob centre sits one track radius in from the right end when on and from the left
        // end when off, so the knob stays concentric with the rounded end.
        float centerX = isOn ? left + width - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, top + radius, knobRadius, paint);
    }
}
