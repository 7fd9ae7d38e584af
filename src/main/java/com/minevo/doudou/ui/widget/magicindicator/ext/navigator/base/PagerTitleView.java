package com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base;

import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Title given by a {@link NavigatorAdapter}.
 */
public interface PagerTitleView extends IPagerTitleView {
}
