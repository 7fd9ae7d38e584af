/*
 * Abstract base exposing a segmented tab strip and a ViewPager, which a subclass resolves from the
 * inflated root and passes in; localFieldCount goes unchanged to ViewDataBinding.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;

public abstract class SegmentPagerBinding extends ViewDataBinding {

    @NonNull
    public final SegmentTabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;


    protected SegmentPagerBinding(Object _bindingComponent, View root, int localFieldCount
            , SegmentTabLayout tabLayout
            , ViewPager viewpager
    ) {
        super(_bindingComponent, root, localFieldCount
        );
        this.tabLayout = tabLayout;
        this.viewPager = viewpager;
    }


}
