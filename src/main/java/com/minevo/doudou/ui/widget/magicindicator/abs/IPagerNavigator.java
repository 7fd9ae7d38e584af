package com.minevo.doudou.ui.widget.magicindicator.abs;

/**
 * What a {@link com.minevo.doudou.ui.widget.magicindicator.MagicIndicator} shows: it gets the
 * pager's scroll and selection events through the indicator.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Called when the navigator is put in an indicator.
     */
    void onAttachToMagicIndicator();

    /**
     * Called when the navigator is taken out of an indicator.
     */
    void onDetachFromMagicIndicator();

    /**
     * The page list changed: rebuild the titles.
     */
    void notifyDataSetChanged();
}
