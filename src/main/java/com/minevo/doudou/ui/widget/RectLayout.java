/*
 * A RelativeLayout whose height follows its measured width times aspectRatio, read from the layout
 * attributes; without a positive ratio it measures like a normal RelativeLayout.
 */
package com.minevo.doudou.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.minevo.doudou.R;

/**
 * <p> 按宽高比确定高度的 RelativeLayout <p>
 *   高度 = 测得的宽度 * aspectRatio，aspectRatio 不大于 0 时按原规格测量
 * */
public class RectLayout extends RelativeLayout{

    private float aspectRatio = -1f;

    public RectLayout(Context context) {
        super(context);
    }

    public RectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        @SuppressLint("CustomViewStyleable")
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RectLayout, defStyleAttr, 0);
        // Index 0 of the RectLayout styleable; -1 when unset, which turns the ratio off.
        aspectRatio = arr.getFloat(0, -1f);
        arr.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
        // an unconstrained width gives a height of 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int widthSize = getMeasuredWidth();
        int heightSize = getMeasuredHeight();
        if (aspectRatio > 0) {
            // The product is truncated toward zero: width 300 with ratio 0.5 gives an exact height
            // of 150, which super then uses to measure the children.
            heightSize = (int) (widthSize * aspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
