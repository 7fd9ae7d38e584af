/*
 * Abstract data-binding base for a tabbed page with a search button, a hints label, a
 * SlidingTabLayout and a ViewPager. It holds a nullable click listener in mClickListener, and
 * subclasses supply setClickListener and the binding logic.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TabTitleBinding extends ViewDataBinding {
    @androidx.annotation.Nullable
    protected android.view.View.OnClickListener mClickListener;
    @androidx.annotation.NonNull
    public final android.widget.Button btnSearch;
    @androidx.annotation.NonNull
    public final com.flyco.tablayout.SlidingTabLayout tabLayout;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvHints;
    @androidx.annotation.NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * The frame and title bar arguments are not stored; only the search button, tabs, hints and
     * pager become fields.
     */
    protected TabTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              android.widget.Button btnSearch,
                              android.widget.FrameLayout spareView,
                              com.flyco.tablayout.SlidingTabLayout tabLayout,
                              com.minevo.doudou.base.TitleBar titleBar,
                              android.widget.TextView tvHints,
                              androidx.viewpager.widget.ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSearch = btnSearch;
        this.tabLayout = tabLayout;
        this.tvHints = tvHints;
        this.viewPager = viewPager;
    }
    public abstract void setClickListener(@androidx.annotation.Nullable android.view.View.OnClickListener ClickListener);
}
