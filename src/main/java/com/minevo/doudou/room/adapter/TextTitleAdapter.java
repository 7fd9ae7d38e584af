/*
 * Supplies a tab navigator with plain text titles whose colour shifts between a muted normal
 * colour and a teal selected colour, with no indicator. Each title gets 16 dp of horizontal
 * padding and size 13, and taps report their index to an optional listener. The titles list is
 * kept by reference, so later edits to it show up in getCount.
 */
package com.minevo.doudou.room.adapter;

import android.content.Context;
import android.graphics.Color;

import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.PagerIndicator;
import com.minevo.doudou.ui.widget.magicindicator.ext.navigator.titles.ColorTransitionPagerTitleView;

import java.util.List;

public class TextTitleAdapter extends com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.NavigatorAdapter {
    private List<String> titles;
    /**
     * Fixed at 13, since this adapter has no setter for it, unlike ScaleTitleAdapter.
     */
    private int textSize = 13;
    private OnItemSelectListener listener;

    public TextTitleAdapter(List<String> list) {
        this.titles = list;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.PagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#A6A7CB"));
        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#09D3C2"));
        int padding = DensityUtil.dip2px(context, 16.0);
        colorTransitionPagerTitleView.setPadding(padding, 0, padding, 0);
        colorTransitionPagerTitleView.setTextSize(textSize);
        colorTransitionPagerTitleView.setText(titles.get(index));
        // Taps made before setOnItemSelectListener is called do nothing.
        colorTransitionPagerTitleView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemSelected(index);
            }
        });
        return colorTransitionPagerTitleView;
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        // Returning null means no indicator is drawn under these titles.
        return null;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
