/*
 * Wraps a ScaleTitleView and a small badge dot in a RelativeLayout so the pair can serve as a
 * pager title. Each constructor chains down to the three-argument one, which builds both children
 * in code through initViews. The PagerTitleView callbacks and the style setters are all forwarded
 * to the title view, so the look during paging comes from ScaleTitleView. The badge starts hidden
 * and has no setter here; CarTabAdapter reaches it through its id.
 */
package com.minevo.doudou.decoration.view.car;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.PagerTitleView;
import com.minevo.doudou.ui.widget.scaletitle.ScaleTitleView;

public class CarTabView extends RelativeLayout implements PagerTitleView {
    /**
     * Both children are created in initViews, so every method below relies on the constructor
     * having already run.
     */
    private ScaleTitleView titleView;
    private View badgeView;

    public CarTabView(Context context) {
        // Chains to the three-argument constructor so that every construction path runs initViews.
        this(context, null);
    }

    public CarTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        titleView = new ScaleTitleView(context);

        badgeView = new View(context);
        badgeView.setBackground(context.getResources().getDrawable(R.drawable.bg_car_tab_badge));
        // RelativeLayout.LayoutParams takes pixels, so the badge is 20 by 20 px whatever the
        // screen density, with a 10 px left margin.
        LayoutParams badgeLayoutParams = new LayoutParams(20, 20);
        // ALIGN_RIGHT points at R.id.car_indicator, the id given to the title view below.
        // RelativeLayout resolves rules when it lays out, so adding the badge before the title
        // still works.
        badgeLayoutParams.addRule(ALIGN_RIGHT, R.id.car_indicator);
        badgeLayoutParams.leftMargin = 10;
        badgeLayoutParams.addRule(CENTER_VERTICAL, 1);
        badgeView.setLayoutParams(badgeLayoutParams);
        badgeView.setId(R.id.car_badge);
        // The badge starts out GONE, so the tab shows only its text until some other code makes
        // the badge visible.
        badgeView.setVisibility(GONE);
        addView(badgeView);

        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(CENTER_IN_PARENT);
        titleView.setLayoutParams(titleLayoutParams);
        // This id is the anchor for the badge's ALIGN_RIGHT rule. Changing it here without
        // changing that rule would detach the badge from the title.
        titleView.setId(R.id.car_indicator);
        addView(titleView);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Paging progress passes unchanged to the title view, which applies its own colour and
        // scale response.
        titleView.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        titleView.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.onDeselected(index, totalCount);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        titleView.onSelected(index, totalCount);
    }

    /**
     * The setters below store nothing themselves; each one writes straight into the title view.
     */
    public void setMinScale(float minScale) {
        titleView.setMinScale(minScale);
    }

    public void setNormalColor(int normalColor) {
        titleView.setNormalColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        titleView.setSelectedColor(selectedColor);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setTextSize(float textSize) {
        titleView.setTextSize(textSize);
    }
}
