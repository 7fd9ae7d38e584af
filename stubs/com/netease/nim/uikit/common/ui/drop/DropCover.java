// Stand-in for the NetEase NIM UIKit: full-screen overlay that draws an unread badge being
// dragged: the bubble under the finger, tied to its origin while it is close enough. Dragged far
// enough and let go, the badge "explodes" (is cleared).
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class DropCover extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubble = new RectF();
    private final int[] location = new int[2];

    private final float radius;
    private final float explodeDistance;

    private String text = "";
    private float originX;
    private float originY;
    private float curX;
    private float curY;
    private boolean dragging;

    public DropCover(Context context) {
        this(context, null);
    }

    public DropCover(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setColor(Color.RED);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ScreenUtil.dip2px(11));
        radius = ScreenUtil.dip2px(9);
        explodeDistance = ScreenUtil.dip2px(80);
        setVisibility(GONE);
    }

    /**
     * Starts a drag of the badge: it sits where the badge view is.
     */
    public void down(View fakeView, CharSequence text) {
        this.text = text != null ? text.toString() : "";
        fakeView.getLocationOnScreen(location);
        float screenX = location[0] + fakeView.getWidth() / 2f;
        float screenY = location[1] + fakeView.getHeight() / 2f;
        getLocationOnScreen(location);
        originX = screenX - location[0];
        originY = screenY - location[1];
        curX = originX;
        curY = originY;
        dragging = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * The finger moved to this screen position.
     */
    public void move(float rawX, float rawY) {
        if (!dragging) {
            return;
        }
        getLocationOnScreen(location);
        curX = rawX - location[0];
        curY = rawY - location[1];
        invalidate();
    }

    /**
     * Ends the drag; true when the badge was pulled far enough to explode.
     */
    public boolean up() {
        boolean explosive = dragging && distance() > explodeDistance;
        dragging = false;
        setVisibility(GONE);
        return explosive;
    }

    private float distance() {
        float dx = curX - originX;
        float dy = curY - originY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!dragging) {
            return;
        }
        float distance = distance();
        if (distance < explodeDistance) {
            // Still tied: a shrinking origin circle and a band to the bubble.
            float originRadius = radius * (1f - 0.6f * distance / explodeDistance);
            canvas.drawCircle(originX, originY, originRadius, circlePaint);
            circlePaint.setStrokeWidth(originRadius * 1.5f);
            canvas.drawLine(originX, originY, curX, curY, circlePaint);
        }
        float halfWidth = Math.max(radius, textPaint.measureText(text) / 2f + radius / 2f);
        bubble.set(curX - halfWidth, curY - radius, curX + halfWidth, curY + radius);
        canvas.drawRoundRect(bubble, radius, radius, circlePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, curX, curY - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
