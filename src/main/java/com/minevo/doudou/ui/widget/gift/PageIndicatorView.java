package com.minevo.doudou.ui.widget.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of page dots under a paged grid: one dot per page, the selected page's dot drawn with the
 * selected drawable and the others with the normal one.
 */
public class PageIndicatorView extends LinearLayout {

    private int normalRes;
    private int selectedRes;
    private int selectedPage;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows count dots, the first one selected.
     */
    public void setPageCount(int count, int normalRes, int selectedRes) {
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
        removeAllViews();
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        int margin = size / 2;
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            addView(dot, lp);
        }
        // A single page needs no indicator.
        setVisibility(count > 1 ? VISIBLE : INVISIBLE);
        selectedPage = 0;
        updateDots();
    }

    public void setSelectedPage(int page) {
        if (page < 0 || page >= getChildCount()) {
            return;
        }
        selectedPage = page;
        updateDots();
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    private void updateDots() {
        for (int i = 0; i < getChildCount(); i++) {
            int res = i == selectedPage ? selectedRes : normalRes;
            if (res != 0) {
                getChildAt(i).setBackgroundResource(res);
            }
            getChildAt(i).setSelected(i == selectedPage);
        }
    }
}
