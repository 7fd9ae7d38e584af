/*
 * Draws a horizontal row of ImageView dots for a page indicator. The selected dot and the normal
 * dots get separate rounded drawables filled with the colors passed to the constructor. The
 * a(count, gravity) override rebuilds every dot and must run before setCurrent, because setCurrent
 * indexes the dots array that a creates. setCurrent moves the selected drawable from the old
 * position to the new one and keeps current in step.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.a_2;
import com.jude.rollviewpager.d;

public class PageIndicatorView2 extends LinearLayout implements a_2 {

    /**
     * Matches dots.length once a has run; it stays 0 before that, so setCurrent ignores every
     * point.
     */
    private int count = 0;

    private int current = 0;

    private ImageView[] dots;

    private Drawable selectedDrawable, normalDrawable;

    private int normalColor = 0;

    private int selectedColor = 0;

    public PageIndicatorView2(Context context, int selectedColor, int normalColor) {
        super(context);
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
    }

    /**
     * Differs from createNormalDrawable only in its color and in its width argument, 7 instead of
     * 3.
     */
    public Drawable createSelectedDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(selectedColor);
        drawable.setCornerRadius(d.a(this.getContext(), 3));
        drawable.setSize(d.a(this.getContext(), 7), d.a(this.getContext(), 3));
        return drawable;
    }


    public Drawable createNormalDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalColor);
        drawable.setCornerRadius(d.a(this.getContext(), 3));
        drawable.setSize(d.a(this.getContext(), 3), d.a(this.getContext(), 3));
        return drawable;
    }

    @Override
    public void setCurrent(int point) {
        // Out-of-range points are ignored; with count 0 every point fails this check, so the empty
        // dots array is never touched.
        if (point < 0 || point > count - 1) {
            return;
        }
        // The old dot is reset before the new one is set, so when point equals current that dot
        // still ends up selected.
        dots[current].setBackgroundDrawable(normalDrawable);
        dots[point].setBackgroundDrawable(selectedDrawable);
        current = point;
    }

    @Override
    public void a(int count, int gravity) {
        removeAllViews();
        current = 0;
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity 0 and 2 add LEFT or RIGHT to the centering flags, and 1 only centers; any other
        // value keeps the previous gravity.
        switch (gravity) {
            case 0:
                this.setGravity(Gravity.LEFT | Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                break;
            case 1:
                this.setGravity(Gravity.CENTER);
                break;
            case 2:
                this.setGravity(Gravity.RIGHT | Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                break;
            default:
        }
        this.count = count;
        dots = new ImageView[this.count];
        // Each call builds fresh drawables, and every dot shares the single normalDrawable
        // instance until it is swapped for selectedDrawable.
        this.selectedDrawable = createSelectedDrawable();
        this.normalDrawable = createNormalDrawable();
        int margin = d.a(getContext(), 2);
        for (int i = 0; i < this.count; i++) {
            dots[i] = new ImageView(this.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            dots[i].setLayoutParams(params);
            dots[i].setBackgroundDrawable(normalDrawable);
            addView(dots[i]);
        }
        // current was reset to 0 above, so this selects the first dot and leaves dot 0 as the one
        // to reset on the next move.
        this.setCurrent(0);
    }
}
