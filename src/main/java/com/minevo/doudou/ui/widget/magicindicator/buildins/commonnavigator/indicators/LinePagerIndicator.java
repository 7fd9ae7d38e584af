/*
 * Draws one rounded rectangle near the bottom of the view and slides it between titles.
 * onPositionDataProvide stores the title positions. Each onPageScrolled call takes the current and
 * next title from them, computes the line's edges for both, and blends those edges by the scroll
 * offset through the start and end interpolators. It can also blend two colours, then invalidates
 * so onDraw paints lineRect. Until positions arrive, scroll events are ignored and the line keeps
 * its last rectangle.
 */
package com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.minevo.doudou.ui.widget.magicindicator.buildins.UIUtil;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;
import com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.PagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * A rounded line under the selected title that slides (and changes colour, with several colours)
 * between titles as the pages move. Its width follows the title ({@link #MODE_MATCH_EDGE}), the
 * title's text ({@link #MODE_WRAP_CONTENT}) or is fixed ({@link #MODE_EXACTLY}, lineWidth).
 */
public class LinePagerIndicator extends View implements PagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    /**
     * The start interpolator moves the left edge and the end interpolator moves the right edge, so
     * different curves let the two edges travel at different rates and the line can stretch during
     * a swipe.
     */
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float yOffset;
    private float lineHeight;
    /**
     * Inset applied to both ends of the line in MODE_MATCH_EDGE and MODE_WRAP_CONTENT;
     * MODE_EXACTLY ignores it.
     */
    private float xOffset;
    private float lineWidth;
    private float roundRadius;
    /**
     * When non-empty, the line colour cycles through this list by page index; when null or empty,
     * the paint keeps its current colour.
     */
    private List<Integer> colors;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    /**
     * Set by onPositionDataProvide, which keeps the caller's list by reference.
     */
    private List<PositionData> positionDataList;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        int size = positionDataList.size();
        // Clamping keeps both indices inside the list. At the last title, next equals current, so
        // the line stays put: with 3 titles, position 2 gives current 2 and next 2.
        int currentIndex = Math.min(size - 1, Math.max(0, position));
        int nextIndex = Math.min(size - 1, currentIndex + 1);
        PositionData current = positionDataList.get(currentIndex);
        PositionData next = positionDataList.get(nextIndex);

        if (colors != null && !colors.isEmpty()) {
            // Colours use the unclamped position modulo the list size: with 3 colours, position 4
            // at offset 0.5 gives an even blend of colour 1 and colour 2.
            int currentColor = colors.get(Math.abs(position) % colors.size());
            int nextColor = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor(evaluateColor(positionOffset, currentColor, nextColor));
        }

        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;
        if (mode == MODE_MATCH_EDGE) {
            leftX = current.mLeft + xOffset;
            nextLeftX = next.mLeft + xOffset;
            rightX = current.mRight - xOffset;
            nextRightX = next.mRight - xOffset;
        } else if (mode == MODE_WRAP_CONTENT) {
            leftX = current.mContentLeft + xOffset;
            nextLeftX = next.mContentLeft + xOffset;
            rightX = current.mContentRight - xOffset;
            nextRightX = next.mContentRight - xOffset;
        } else {
            // Centres a lineWidth segment on each title: a title spanning 100 to 200 with
            // lineWidth 30 gives edges 135 and 165.
            leftX = current.mLeft + (current.width() - lineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - lineWidth) / 2;
            rightX = current.mLeft + (current.width() + lineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + lineWidth) / 2;
        }
        // Each edge moves toward its next value by the interpolated offset: left 135, next left
        // 235 and offset 0.5 with a linear interpolator give 185.
        lineRect.left = leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = rightX + (nextRightX - rightX) * endInterpolator.getInterpolation(positionOffset);
        // The vertical placement reads the view's current height on every scroll instead of
        // storing it.
        lineRect.top = getHeight() - lineHeight - yOffset;
        lineRect.bottom = getHeight() - yOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    /**
     * Blends each 8-bit ARGB channel separately and linearly; one channel going from 0 to 200 at
     * fraction 0.25 gives 50.
     */
    static int evaluateColor(float fraction, int startValue, int endValue) {
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;
        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;
        int a = (int) (startA + fraction * (endA - startA));
        int r = (int) (startR + fraction * (endR - startR));
        int g = (int) (startG + fraction * (endG - startG));
        int b = (int) (startB + fraction * (endB - startB));
        return Color.argb(a, r, g, b);
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getXOffset() {
        return xOffset;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        if (mode != MODE_EXACTLY && mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
    }

    /**
     * Returns the live Paint, so changes to it show on the next draw; when colors is set,
     * onPageScrolled overwrites the colour.
     */
    public Paint getPaint() {
        return paint;
    }

    public List<Integer> getColors() {
        return colors;
    }

    /**
     * Wraps the varargs array as a fixed-size list and applies the first colour at once, so the
     * line has a colour before any scroll. Passing null clears the list and leaves the paint as it
     * is.
     */
    public void setColors(Integer... colors) {
        this.colors = colors == null ? null : Arrays.asList(colors);
        if (this.colors != null && !this.colors.isEmpty()) {
            paint.setColor(this.colors.get(0));
        }
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }
}
