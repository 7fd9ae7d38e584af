/*
 * Narrows the return types of getTitleView and getIndicator through covariant overrides, so
 * subclasses must return PagerTitleView and PagerIndicator; the count and weights stay inherited.
 */
package com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base;

import android.content.Context;

import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

/**
 * CommonNavigator adapter whose titles are {@link PagerTitleView}s and whose indicator is a
 * {@link PagerIndicator}.
 */
public abstract class NavigatorAdapter extends CommonNavigatorAdapter {

    @Override
    public abstract PagerTitleView getTitleView(Context context, int index);

    @Override
    public abstract PagerIndicator getIndicator(Context context);
}
