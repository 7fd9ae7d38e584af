package com.minevo.doudou.ui.widget.colorcardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

/**
 * Card whose background and shadow colours can be set from code: a material CardView with a
 * settable shadow (outline) colour.
 */
public class CardView extends androidx.cardview.widget.CardView {

    private int shadowColor;

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /**
     * Colour of the card's shadow (Android 9 and later draw it; older versions keep the default).
     */
    public void setShadowColor(int color) {
        this.shadowColor = color;
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            setOutlineAmbientShadowColor(color);
            setOutlineSpotShadowColor(color);
        }
    }

    public void setCardBackgroundColors(ColorStateList colors) {
        setCardBackgroundColor(colors);
    }
}
