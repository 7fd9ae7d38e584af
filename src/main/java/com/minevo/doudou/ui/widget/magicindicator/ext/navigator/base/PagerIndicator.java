package com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base;

import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Indicator given by a {@link NavigatorAdapter}.
 */
public interface PagerIndicator extends IPagerIndicator {
}
