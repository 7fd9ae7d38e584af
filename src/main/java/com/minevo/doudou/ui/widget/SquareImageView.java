/*
 * An ImageView whose height is forced to equal its measured width.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * <p> 正方形的 ImageView </p>
 *
 */
public class SquareImageView extends AppCompatImageView{

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 以测得的宽度作为宽高，保持正方形
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        //高度和宽度一样
        heightMeasureSpec  = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // The exact width spec is passed for both dimensions, so a width spec of AT_MOST 400
        // yields a 400 by 400 view whatever the height spec; an UNSPECIFIED width yields 0 by 0.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
