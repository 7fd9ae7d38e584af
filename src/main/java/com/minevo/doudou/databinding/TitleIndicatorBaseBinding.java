/*
 * Abstract binding for a screen with a title bar, a tab indicator and a ViewPager. It keeps the
 * three views as public final fields passed in by a subclass and declares no bound variables.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;

public abstract class TitleIndicatorBaseBinding extends ViewDataBinding {
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final MagicIndicator indicator;
    @NonNull
    public final ViewPager pager;

    protected TitleIndicatorBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TitleBar titleBar, MagicIndicator indicator, ViewPager pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.indicator = indicator;
        this.pager = pager;
    }
}
