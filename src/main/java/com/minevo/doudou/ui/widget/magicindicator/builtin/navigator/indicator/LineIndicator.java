/*
 * Adds no behaviour to LinePagerIndicator; it gives the same line its own type in this package.
 */
package com.minevo.doudou.ui.widget.magicindicator.builtin.navigator.indicator;

import android.content.Context;

import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The line indicator of the tab adapters: a {@link LinePagerIndicator}.
 */
public class LineIndicator extends LinePagerIndicator {

    public LineIndicator(Context context) {
        super(context);
    }
}
