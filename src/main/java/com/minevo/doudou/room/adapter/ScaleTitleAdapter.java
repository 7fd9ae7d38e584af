/*
 * Builds one scalable title per string for a tab navigator, teal when selected and muted
 * otherwise, and draws no indicator. Text size and minimum scale can be changed through setters.
 * Taps are forwarded with the tab index to an optional listener. A null titles list makes getCount
 * return zero.
 */
package com.minevo.doudou.room.adapter;

import android.content.Context;
import android.graphics.Color;

import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.PagerIndicator;

import java.util.List;

public class ScaleTitleAdapter extends com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.NavigatorAdapter {
    private List<String> titles;
    private int textSize = 20;
    private float minScale = 0.625f;
    private  int selectedColor = Color.parseColor("#09D3C2");
    private  int normalColor = Color.parseColor("#696A92");
    private OnItemSelectListener listener;

    public ScaleTitleAdapter(List<String> list) {
        this.titles = list;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    /**
     * Both setters only store values that getTitleView reads, so changes apply only to title views
     * built after the call.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.PagerTitleView getTitleView(Context context, final int index) {

        com.minevo.doudou.ui.widget.scaletitle.ScaleTitleView scaleTitleView = new com.minevo.doudou.ui.widget.scaletitle.ScaleTitleView(context);
        scaleTitleView.setNormalColor(normalColor);
        scaleTitleView.setSelectedColor(selectedColor);
        int padding = DensityUtil.dip2px(context, 3.0);
        scaleTitleView.setPadding(padding, 0, padding, 0);
        scaleTitleView.setTextSize(textSize);
        scaleTitleView.setMinScale(minScale);
        // Assumes a non-null list and an index below getCount.
        scaleTitleView.setText(titles.get(index));
        scaleTitleView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemSelected(index);
            }
        });
        return scaleTitleView;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        // Returning null means this navigator gets no indicator.
        return null;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index);
    }
}
