// Stand-in for rollviewpager's ShapeHintView (com.jude.rollviewpager.hintview), under the short
// name the app uses: a row of one image per page, a() drawn on the current page and b() on the
// others.
package com.jude.rollviewpager.f;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.a_2;
import com.jude.rollviewpager.d;

public abstract class b_2 extends LinearLayout implements a_2 {
    private ImageView[] dots = new ImageView[0];
    private Drawable focusDrawable;
    private Drawable normalDrawable;
    private int current;

    public b_2(Context context) {
        super(context);
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drawable of the current page's mark. */
    public abstract Drawable a();

    /** Drawable of the other pages' marks. */
    public abstract Drawable b();

    @Override
    public void a(int count, int gravity) {
        removeAllViews();
        current = 0;
        setOrientation(HORIZONTAL);
        switch (gravity) {
            case 0:
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            case 2:
                setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                break;
            default:
                setGravity(Gravity.CENTER);
                break;
        }
        focusDrawable = a();
        normalDrawable = b();
        dots = new ImageView[Math.max(count, 0)];
        int margin = d.a(getContext(), 4);
        for (int i = 0; i < dots.length; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            dot.setLayoutParams(params);
            dot.setImageDrawable(normalDrawable);
            dots[i] = dot;
            addView(dot);
        }
        setCurrent(0);
    }

    @Override
    public void setCurrent(int position) {
        if (position < 0 || position >= dots.length) {
            return;
        }
        dots[current].setImageDrawable(normalDrawable);
        dots[position].setImageDrawable(focusDrawable);
        current = position;
    }
}
