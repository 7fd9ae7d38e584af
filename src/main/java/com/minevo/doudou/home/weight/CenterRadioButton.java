/*
 * Radio button that centers its left drawable and its text together in its width. It shifts the
 * canvas before the normal drawing happens.
 */
package com.minevo.doudou.home.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class CenterRadioButton extends AppCompatRadioButton {

    public CenterRadioButton(Context context) {
        super(context);
    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the left drawable is considered; without one, drawing is unchanged.
        Drawable drawableLeft = getCompoundDrawables()[0];
        if (drawableLeft != null) {
            String text = getText().toString();
            float textWidth = getPaint().measureText(text);
            float drawablePadding = getCompoundDrawablePadding();
            float drawableWidth = drawableLeft.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            // The shift is half the free width. For example, a width of 200, text of 60, a
            // drawable of 24 and padding of 8 give a body of 92, so the shift is 54.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
