/*
 * A TextView whose constructors all chain into the three-argument one, which loads
 * fonts/DINAlternateBold.ttf from assets and sets it as the typeface.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * <p> 更改此TextView的字体 DIN-Alternate-Bold </p>
 */
public class DMTextView extends AppCompatTextView {
    public DMTextView(Context context) {
        this(context, null);
    }

    public DMTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DMTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * A new Typeface is created from the asset for every instance, and createFromAsset throws if
     * the file is missing from assets.
     */
    private void applyFont(Context context) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/DINAlternateBold.ttf");
        setTypeface(font);
    }
}
