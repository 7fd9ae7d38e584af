/*
 * Adds scaling and bold text on top of the parent's colour changes. Each callback first lets the
 * parent set the colour, then scales the view between minScale and 1.
 */
package com.minevo.doudou.ui.widget.scaletitle;

import android.content.Context;

import com.minevo.doudou.ui.widget.magicindicator.ext.navigator.titles.ColorTransitionPagerTitleView;

/**
 * Tab title that grows to full size and the selected colour as its page is entered, and shrinks
 * to minScale and the normal colour as it is left.
 */
public class ScaleTitleView extends ColorTransitionPagerTitleView {

    private float minScale = 0.75f;

    public ScaleTitleView(Context context) {
        super(context);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        setScaleX(minScale);
        setScaleY(minScale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear in the fraction: with minScale 0.75, enterPercent 0.4 gives 0.75 + 0.25 × 0.4 =
        // 0.85.
        float scale = minScale + (1.0f - minScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirrors onEnter, going from 1 down to minScale: leavePercent 0.4 with minScale 0.75
        // gives 0.9.
        float scale = 1.0f + (minScale - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // Fake bold is set on the view's own paint, so selection thickens the drawn text and
        // deselection restores it.
        getPaint().setFakeBoldText(true);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        getPaint().setFakeBoldText(false);
        setScaleX(minScale);
        setScaleY(minScale);
    }
}
