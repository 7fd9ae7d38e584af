/*
 * Supplies the b_2 base with two rounded rectangles built from the colors given to the
 * constructor. a() uses selectedColor and b() uses normalColor. Both pass the same corner argument
 * (3) and the same size arguments (15 by 3) through d.a, so the selected and normal drawables
 * differ only in color and the indicator shape does not change when the selection moves.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.d;
import com.jude.rollviewpager.f.b_2;

public class WideDotIndicatorDrawables extends b_2 {
    private int normalColor = 0;

    private int selectedColor = 0;

    public WideDotIndicatorDrawables(Context context, int selectedColor, int normalColor) {
        super(context);
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
    }

    @Override
    public Drawable a() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(selectedColor);
        drawable.setCornerRadius(d.a(this.getContext(), 3));
        drawable.setSize(d.a(this.getContext(), 15), d.a(this.getContext(), 3));
        return drawable;
    }

    @Override
    public Drawable b() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalColor);
        drawable.setCornerRadius(d.a(this.getContext(), 3));
        drawable.setSize(d.a(this.getContext(), 15), d.a(this.getContext(), 3));
        return drawable;
    }

}
