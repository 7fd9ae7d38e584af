/*
 * Abstract base for a tabbed page binding with a toolbar, a MagicIndicator tab strip over a
 * ViewPager, a bottom bar with price, day and buy text, and a ViewStubProxy for a layout that is
 * inflated later. The subclass maps the views and passes them to the constructor. The constructor
 * forwards the component, the root and the field count to ViewDataBinding and stores the views as
 * final public fields for callers.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;

public abstract class MagicTabBinding extends ViewDataBinding {

    protected MagicTabBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView imageView
            , LinearLayout linearLayout
            , androidx.appcompat.widget.Toolbar toolbar
            , TextView buyTextView, TextView dayTextView, TextView priceTextView, TextView titleTextView
            , com.minevo.doudou.ui.widget.magicindicator.MagicIndicator magicIndicator
            , androidx.viewpager.widget.ViewPager viewPager, androidx.databinding.ViewStubProxy viewStubProxy
            ) {

        super(_bindingComponent, _root, _localFieldCount);

        this.backImage = imageView;
        this.bottomLayout = linearLayout;
        this.buyText = buyTextView;
        this.dayText = dayTextView;
        this.priceText = priceTextView;
        this.indicator = magicIndicator;
        this.pager = viewPager;
        this.viewStub = viewStubProxy;
    }

    @NonNull
    public final ImageView backImage;
    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final TextView buyText;
    @NonNull
    public final TextView dayText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final MagicIndicator indicator;
    @NonNull
    public final ViewPager pager;
    /**
     * Wraps a ViewStub; once the stub has been inflated, its view and its binding can be reached
     * through the proxy.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy viewStub;

}
