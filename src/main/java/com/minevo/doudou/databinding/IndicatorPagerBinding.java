/*
 * Abstract base that exposes a MagicIndicator and a ViewPager as public final fields; it declares
 * no binding variables, so it offers only these view references.
 */
package com.minevo.doudou.databinding;

import android.view.View;

public abstract class IndicatorPagerBinding extends androidx.databinding.ViewDataBinding {

        public final com.minevo.doudou.ui.widget.magicindicator.MagicIndicator indicator;
        public final androidx.viewpager.widget.ViewPager viewPager;
    protected IndicatorPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.minevo.doudou.ui.widget.magicindicator.MagicIndicator indicator
        , androidx.viewpager.widget.ViewPager viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicator = indicator;
        this.viewPager = viewPager;
    }

}
