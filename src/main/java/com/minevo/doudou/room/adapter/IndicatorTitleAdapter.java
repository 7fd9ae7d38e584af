/*
 * Supplies a tab navigator with one scalable title per string and a line indicator, reporting taps
 * through an optional listener. getCount and getTitleView read the same titles list, which the
 * adapter keeps by reference, and a null list counts as zero titles. Each getTitleView call builds
 * a new view from the current field values.
 */
package com.minevo.doudou.room.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.PagerIndicator;
import com.minevo.xchat_android_library.utils.DensityUtils;

import java.util.List;

public class IndicatorTitleAdapter extends com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.NavigatorAdapter {
    private List<String> titles;
    private int textSize = 20;
    private float minScale = 0.625f;
    /**
     * The selected and normal colours both parse to white, so colour alone does not set the
     * current tab apart.
     */
    private  int selectedColor = Color.parseColor("#FFFFFF");
    private  int normalColor = Color.parseColor("#FFFFFF");
    private OnItemSelectListener listener;

    public IndicatorTitleAdapter(List<String> list) {
        this.titles = list;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.PagerTitleView getTitleView(Context context, final int index) {

        com.minevo.doudou.ui.widget.scaletitle.ScaleTitleView scaleTitleView = new com.minevo.doudou.ui.widget.scaletitle.ScaleTitleView(context);
        scaleTitleView.setNormalColor(normalColor);
        scaleTitleView.setSelectedColor(selectedColor);
        // 3 dp of horizontal padding, converted to pixels for the current screen density.
        int padding = DensityUtil.dip2px(context, 3.0);
        scaleTitleView.setPadding(padding, 0, padding, 0);
        scaleTitleView.setTextSize(textSize);
        scaleTitleView.setMinScale(minScale);
        scaleTitleView.setText(titles.get(index));
        // index is captured per view; taps are ignored until setOnItemSelectListener has supplied
        // a listener.
        scaleTitleView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemSelected(index);
            }
        });
        return scaleTitleView;
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator linePagerIndicator = new com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
        linePagerIndicator.setMode(2);
        // The indicator fills its parent and is pushed down by a 4 dp top margin converted to
        // pixels.
        FrameLayout.LayoutParams layoutParams =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = DensityUtils.dip2px(context, 4.0F);
        linePagerIndicator.setLayoutParams(layoutParams);
        return linePagerIndicator;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index);
    }
}
