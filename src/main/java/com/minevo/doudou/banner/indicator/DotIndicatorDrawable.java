/*
 * Supplies the b_2 base class with two dot drawables. a() fills its dot with the normal color and
 * b() with the selected color, and each call builds a new drawable with the same size and corner
 * radius. The a(int, int) override only forwards to the base class.
 */
package com.minevo.doudou.banner.indicator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.d;
import com.jude.rollviewpager.f.b_2;

public class DotIndicatorDrawable extends b_2 {


    /**
     * Fill colors as packed ARGB ints. They are fixed at construction and read on every a() or b()
     * call.
     */
    private int normalColor,selectedColor;

    public DotIndicatorDrawable(Context context,int normalColor,int selectedColor) {
        super(context);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public Drawable a() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalColor);
        drawable.setCornerRadius(d.a(getContext(), 3));
        drawable.setSize(d.a(getContext(), 6), d.a(getContext(), 6));
        return drawable;
    }

    @Override
    public Drawable b() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(selectedColor);
        // Uses the same d.a inputs as a(), so both states draw at the same size and rounding.
        drawable.setCornerRadius(d.a(getContext(), 3));
        drawable.setSize(d.a(getContext(), 6), d.a(getContext(), 6));
        return drawable;
    }

    @Override
    public void a(int ofset, int position) {
        super.a(ofset, position);
    }
}
