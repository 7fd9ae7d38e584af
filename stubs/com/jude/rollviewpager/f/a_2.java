// Stand-in for rollviewpager's ColorPointHintView (com.jude.rollviewpager.hintview), under the
// short name the app uses: round dots, focusColor on the current page and normalColor elsewhere.
package com.jude.rollviewpager.f;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jude.rollviewpager.d;

public class a_2 extends b_2 {
    private final int focusColor;
    private final int normalColor;

    public a_2(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.focusColor = Color.WHITE;
        this.normalColor = 0x88ffffff;
    }

    @Override
    public Drawable a() {
        return dot(focusColor);
    }

    @Override
    public Drawable b() {
        return dot(normalColor);
    }

    private Drawable dot(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        int size = d.a(getContext(), 6);
        drawable.setSize(size, size);
        return drawable;
    }
}
