/*
 * Abstract base holding a TabLayout and a ViewPager as final fields, set once by a subclass
 * constructor after it finds those views.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBinding extends ViewDataBinding {
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    protected TabPagerBinding(Object Component, View root, int localFieldCount, TabLayout tabLayout, ViewPager viewPager) {
        super(Component, root, localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
