/*
 * Draws a circle of diameter circleSize centered in the view, with a second circle under it
 * painted through a solid blur mask as a shadow. onMeasure records the size and, once, derives the
 * blur and shadow radii from it; onDraw draws nothing until the size is known and the smaller side
 * can hold the circle.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.minevo.doudou.R;

/**
 * 背景阴影
 */
public class ShadowView extends View {

    private Paint shadowPaint = new Paint();
    private Paint fillPaint = new Paint();
    private float circleSize = 0f;
    private int shadowColor = 0;
    private int fillColor = 0;
    private int shadowSpread = 50;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private BlurMaskFilter blurFilter;

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs);
    }

    public ShadowView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowView);
        try {

            // Indices 2, 1 and 0 of the ShadowView styleable; getDimension returns pixels, so the
            // size defaults to 50 px, and both colours default to white.
            circleSize = typedArray.getDimension(2, 50f);
            shadowColor = typedArray.getColor(1, Color.WHITE);
            fillColor = typedArray.getColor(0, Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            typedArray.recycle();
        }

        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);

        shadowPaint.setColor(shadowColor);
        shadowPaint.setAntiAlias(true);

        // The software layer lets the blur mask filter on shadowPaint take effect on the drawn
        // circle.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    private int getMinRadius() {
        // This is the gap between the circle and the top or bottom edge: a height of 80 and a
        // circleSize of 60 give 10.
        return (int) ((viewHeight - circleSize) / 2);
    }


    private int getRadius() {
        // With the same numbers, 30 minus 10 gives 20, which onMeasure stores as shadowSpread.
        return (int) (circleSize / 2 - getMinRadius());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewWidth == 0 || viewHeight == 0)
            return;

        float minSize = viewWidth > viewHeight ? viewHeight : viewWidth;

        if (minSize < circleSize)
            return;

        // With height 80 and circleSize 60, cy is 40 and the shadow center sits 10 lower at 50, so
        // a shadow of radius 20 ends at y 70 like the fill, and the 10 px blur spreads it to the
        // bottom edge.
        int cx = viewWidth / 2;
        int cy = viewHeight / 2;

        //draw shadow
        canvas.drawCircle(cx, (float) cy + (viewHeight - circleSize) / 2, shadowSpread, shadowPaint);

        //draw fill
        canvas.drawCircle(cx, cy, circleSize / 2, fillPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // The blur is built once from the first size that leaves room around the circle; later
        // size changes keep the old radius and spread.
        if (viewWidth > 0 && viewHeight > 0 && blurFilter == null) {
            int maxRadias = getMinRadius();

            shadowSpread = getRadius();

            if (maxRadias > 0) {
                blurFilter = new BlurMaskFilter(maxRadias, BlurMaskFilter.Blur.SOLID);
                shadowPaint.setMaskFilter(blurFilter);
            }
        }
    }


}
