/*
 * Supplies the title views and the selection line for a tab navigator built from a list of
 * TabInfo. Each title is a scale title view that shows the tab name in grey, or pink when
 * selected. A tap reports the tab index to one listener, and the navigator itself does not switch
 * the page. The indicator is a white line pinned to the frame with a bottom margin set in the
 * constructor.
 */
package com.minevo.doudou.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.magicindicator.buildins.UIUtil;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.minevo.doudou.ui.widget.scaletitle.ScaleTitleView;
import com.minevo.xchat_android_core.home.bean.TabInfo;

import java.util.List;

public class TabIndicatorAdapter extends CommonNavigatorAdapter {
    /**
     * Colours and indicator sizes are resolved from this stored context. The context passed to
     * getTitleView and getIndicator is used only to build the views.
     */
    private Context context;
    private List<TabInfo> tabs;
    private OnTabClickListener listener;
    /**
     * Every title uses this size: nothing in this class changes it from 16.
     */
    private int textSize = 16;
    /**
     * Applied as the indicator's bottom layout margin. LayoutParams margins are in pixels, so the
     * caller must pass pixels.
     */
    private int bottomMargin;

    public TabIndicatorAdapter(Context context, List<TabInfo> tabs,int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        // A null list gives zero tabs, so the navigator builds no titles and getTitleView is never
        // called with a null list.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTitleView titleView = new ScaleTitleView(context);
        titleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_666666));
        titleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.pink_ff4362));
        // A minimum scale of 1 keeps unselected titles at full size.
        titleView.setMinScale(1f);
        titleView.setTextSize(textSize);
        titleView.setText(tabs.get(index).getName());
        // The listener field is read when the tap happens, so a listener set after the titles are
        // built still receives taps.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the index is reported. The receiver must switch the pager itself.
                    listener.onTabClick(index);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Mode 1 is passed straight to LinePagerIndicator. Together with the explicit width below,
        // it sets how the line is sized.
        indicator.setMode(1);
        indicator.setLineHeight(UIUtil.dip2px(this.context, 0));
        // (double) 5 / 4 evaluates to 1.25, so the corners are rounded by 1.25 dp. Integer
        // division would have given 1.
        indicator.setRoundRadius(UIUtil.dip2px(this.context, (double) 5 / 4));
        indicator.setLineWidth(UIUtil.dip2px(this.context, (double) 27));
        indicator.setColors(Color.parseColor("#ffffff"));

        // MATCH_PARENT in both directions lets the line place itself within the whole frame, above
        // the bottom margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = bottomMargin;
        indicator.setLayoutParams(layoutParams);
        return indicator;
    }


    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
