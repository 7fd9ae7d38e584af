/*
 * Declares the abstract view holder for a title bar with a MagicIndicator and ViewPager. Its
 * constructor forwards the binding component, root and local field count to ViewDataBinding and
 * keeps no fields of its own.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;

public abstract class TitleIndicatorBinding2 extends ViewDataBinding {

    /**
     * Subclasses pass the views here in the same order TitleIndicatorPagerBinding casts them from
     * its binding array.
     */
    protected TitleIndicatorBinding2(Object bindingComponent, View root, int localFieldCount
            , ImageView ivTodaySelect
            , View line
            , MagicIndicator magicIndicator2
            , TitleBar titleBar
            , ImageView titleImage
            , ViewPager viewPager
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
