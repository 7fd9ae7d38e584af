/*
 * Abstract data-binding base for a page that pairs a SegmentTabLayout with a ViewPager inside a
 * content LinearLayout, exposing all three as final fields. Subclasses supply setClickListener and
 * the binding logic.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SegmentTabPagerBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout llContent;
    @androidx.annotation.NonNull
    public final com.flyco.tablayout.SegmentTabLayout segmentTabLayout;
    @androidx.annotation.NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * Stores the views exactly as passed, so callers give them in container, tabs, pager order.
     */
    protected SegmentTabPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     android.widget.LinearLayout llContent,
                                     com.flyco.tablayout.SegmentTabLayout segmentTabLayout,
                                     androidx.viewpager.widget.ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llContent = llContent;
        this.segmentTabLayout = segmentTabLayout;
        this.viewPager = viewPager;
    }
    public abstract void setClickListener(@androidx.annotation.Nullable android.view.View.OnClickListener ClickListener);
}
