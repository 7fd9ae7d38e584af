/*
 * Builds the tab strip for a pager indicator: each string in titles becomes a scaling title view,
 * and an optional rounded line marks the selected tab. A click on a title only reports that tab's
 * index to the registered OnTabClickListener, so the listener has to switch pages itself. The
 * indicator sizes are converted from dp to pixels once, in the constructor. Colors, text size and
 * minimum scale are fixed field defaults.
 */
package com.minevo.doudou.user;

import android.content.Context;
import android.widget.FrameLayout;

import com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.NavigatorAdapter;
import com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.PagerIndicator;
import com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.PagerTitleView;
import com.minevo.doudou.ui.widget.magicindicator.builtin.navigator.indicator.LineIndicator;
import com.minevo.doudou.ui.widget.scaletitle.ScaleTitleView;
import com.minevo.xchat_android_library.utils.DensityUtils;

import java.util.List;

public class TabTitleAdapter extends NavigatorAdapter {

    private List<String> titles;
    private int bottomMargin = 0;
    private float lineHeight = 0;
    private float roundRadius = 0;
    private float lineWidth = 0;
    private float textSize = 16;
    private float minScale = 0.8f;
    private boolean showIndicator = true;
    private int selectedColor = 0xFF333333;
    private int normalColor = 0xFF333333;
    private int lineColor = 0xFF09D3C2;

    private OnTabClickListener listener;

    public void setListener(OnTabClickListener listener) {
        this.listener = listener;
    }



    /**
     * Converts a 3dp height, an 8dp width and a 1.5dp corner radius into pixels for this context's
     * density, so the indicator line keeps the same physical size on any screen.
     */
    public TabTitleAdapter(Context context,List<String> titles) {
        this.titles = titles;
        this.lineHeight = DensityUtils.dip2px(context, 3.0f);
        this.lineWidth = DensityUtils.dip2px(context, 8.0f);
        this.roundRadius = DensityUtils.dip2px(context, 1.5f);
    }

    @Override
    public int getCount() {
        // A null title list gives zero tabs instead of throwing. getTitleView reads titles without
        // a null check and depends on this count to stay in range.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public PagerTitleView getTitleView(Context context, int index) {
        ScaleTitleView titleView = new ScaleTitleView(context);
        titleView.setNormalColor(normalColor);
        titleView.setSelectedColor(selectedColor);
        titleView.setMinScale(minScale);
        titleView.setTextSize(textSize);
        titleView.setText(titles.get(index));
        // The lambda captures this tab's index. It reads listener at click time, so a listener set
        // after the views are built still receives clicks, and a null listener makes a click do
        // nothing.
        titleView.setOnClickListener(view -> {
            if (listener != null) listener.onTabSelected(index);
        });
        return titleView;
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        // While showIndicator is false, the method returns null instead of an indicator view.
        if (!showIndicator) return null;
        LineIndicator indicator = new LineIndicator(context);
        indicator.setMode(2);
        indicator.setLineHeight(lineHeight);
        indicator.setRoundRadius(roundRadius);
        indicator.setLineWidth(lineWidth);
        indicator.setColors(lineColor);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The bottom margin is in pixels and shrinks the indicator's drawing area from the bottom.
        // At the default of 0, the indicator fills its parent's full height.
        layoutParams.bottomMargin = bottomMargin;
        indicator.setLayoutParams(layoutParams);
        return indicator;
    }

    public interface OnTabClickListener {
        void onTabSelected(int position);
    }
}
