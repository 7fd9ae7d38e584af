/*
 * Callbacks a navigator sends to each title: onSelected and onDeselected for the settled state,
 * and onEnter and onLeave with a 0-to-1 fraction and a direction flag while a swipe is under way.
 */
package com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A title of a CommonNavigator, told how selected it is while the pages move.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * The page of this title is being left; leavePercent goes from 0 to 1.
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * The page of this title is being entered; enterPercent goes from 0 to 1.
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
