/*
 * Receives the pager's scroll, selection and scroll-state events, and separately the title
 * positions. An implementation uses both to place and draw itself between titles.
 */
package com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.abs;

import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The indicator (e.g. a line under the selected title) of a CommonNavigator.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Where the titles are, after each layout.
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
