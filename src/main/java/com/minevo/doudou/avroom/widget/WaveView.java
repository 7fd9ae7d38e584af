/*
 * Draws a pulsing ripple as filled circles centred in the view, each one growing from 70% of the
 * half-size to the edge while its alpha falls to zero over 1.5 s. play() only records a start
 * time, throttled to one every 500 ms, and schedules a frame. onDraw turns each start time into a
 * radius and alpha, drops rings that have finished, and keeps asking for frames while any remain.
 * waveStartTimes is the only animation state: play adds to it, onDraw removes from it, and stop
 * and detaching from the window empty it.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Speaking ripple behind a mic seat avatar: each {@link #play()} starts a ring that grows from the
 * avatar edge to the view edge while fading out. The mic list calls play() on every volume report
 * of a speaking seat and stop() when the seat is rebound.
 */
public class WaveView extends View {

    /** Time a ring takes to grow from the inner radius to the view edge. */
    private static final long WAVE_DURATION = 1500L;
    /** A new ring is started at most this often, however often play() is called. */
    private static final long WAVE_INTERVAL = 500L;
    /** Share of the radius covered by the avatar, where rings start. */
    private static final float INNER_RATIO = 0.7f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start times in uptime milliseconds, oldest first; a ring's radius and alpha come only from
     * its start time and the current time.
     */
    private final List<Long> waveStartTimes = new ArrayList<>();
    /**
     * Time of the last ring that started, used for the throttle; stop puts it back to 0, so the
     * next play is measured against 0 instead of the last ring.
     */
    private long lastWaveTime;
    /**
     * The colour with its own alpha kept here, because onDraw overwrites the paint's alpha on
     * every frame and scales it from this value.
     */
    private int waveColor = 0xFFFFFFFF;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(waveColor);
    }

    public void setWaveColor(int color) {
        waveColor = color;
        paint.setColor(color);
        invalidate();
    }

    /** Starts a new ring (unless one started less than WAVE_INTERVAL ago). */
    public void play() {
        long now = SystemClock.uptimeMillis();
        // Example: rings start at 1000 and 1500, while a call at 1200 is dropped because only 200
        // ms have passed.
        if (now - lastWaveTime < WAVE_INTERVAL) {
            return;
        }
        lastWaveTime = now;
        waveStartTimes.add(now);
        // Makes the view visible again in case it was hidden; stop leaves visibility unchanged.
        setVisibility(VISIBLE);
        // Schedules the first frame; onDraw keeps the loop going from then on.
        postInvalidateOnAnimation();
    }

    /** Removes every ring at once. */
    public void stop() {
        waveStartTimes.clear();
        lastWaveTime = 0;
        invalidate();
    }

    public boolean isPlaying() {
        return !waveStartTimes.isEmpty();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveStartTimes.isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        float minRadius = maxRadius * INNER_RATIO;
        // The unsigned shift takes the top byte as 0..255, so 0xFF... gives 255, not -1.
        int baseAlpha = (waveColor >>> 24);
        long now = SystemClock.uptimeMillis();
        // Walks backwards so that remove(i) does not shift entries that have not been visited yet;
        // i is an int, so the index overload of remove is used, not removal by the Long value.
        for (int i = waveStartTimes.size() - 1; i >= 0; i--) {
            long elapsed = now - waveStartTimes.get(i);
            if (elapsed >= WAVE_DURATION) {
                waveStartTimes.remove(i);
                continue;
            }
            // Example: maxRadius 100 gives minRadius 70; at elapsed 750 the fraction is 0.5, the
            // radius 85 and the alpha 255 * 0.5 = 127.
            float fraction = elapsed / (float) WAVE_DURATION;
            float radius = minRadius + (maxRadius - minRadius) * fraction;
            paint.setAlpha((int) (baseAlpha * (1f - fraction)));
            canvas.drawCircle(cx, cy, radius, paint);
        }
        // The loop stops by itself once the last ring has run its 1500 ms; nothing is redrawn
        // after that until play is called again.
        if (!waveStartTimes.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
