/*
 * Holds the views of a car detail screen as public final fields, plus the three values a bound
 * layout reads: the buy flag, the cancel flag and a click listener. A concrete subclass passes the
 * views in from its binding array, stores the values through the abstract setters and pushes them
 * onto the views when it rebinds. The views are public so screen code can reach them directly. The
 * values stay protected, so only the setters change them and mark them dirty.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.opensource.svgaplayer.SVGAImageView;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.ui.widget.DMTextView;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;

public abstract class CarDetailBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView buyImage;
    @NonNull
    public final CircleImageView avatarView;
    @NonNull
    public final ImageView closeView;
    @NonNull
    public final ImageView headWearView;
    @NonNull
    public final RelativeLayout carDetailLayout;
    @NonNull
    public final SVGAImageView svgaView;
    @NonNull
    public final TextView buyNowText;
    @NonNull
    public final TextView dayText;
    @NonNull
    public final TextView carNameText;
    @NonNull
    public final TextView carPriceText;
    @NonNull
    public final DMTextView priceView;
    @NonNull
    public final DMTextView discountView;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final MagicIndicator indicator;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Null is allowed here; CarDetailBinding unboxes a null flag to false before it chooses any
     * visibility.
     */
    protected Boolean buyFlag;
    protected Boolean cancelFlag;
    /**
     * Set through setClickHandler. CarDetailBinding gives this one listener to five views, so the
     * listener has to tell them apart by the view it receives.
     */
    protected View.OnClickListener clickListener;

    /**
     * The argument order must match the subclass call exactly. Many arguments share the TextView
     * or ImageView type, so a swap still compiles but puts the wrong view in a field.
     */
    protected CarDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircleImageView avatarView, ImageView buyImage, ImageView bgView, ImageView closeView, ImageView headWearView, RelativeLayout carDetailLayout, SVGAImageView svgaView, TextView buyNowText, TextView buyCancelText, TextView dayText2, TextView carNameView, DMTextView carPriceView, TextView dayText, TextView carNameText, TextView carPriceText, DMTextView priceView, DMTextView discountView, TextView cancelText, TextView tv_title, MagicIndicator indicator, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.buyImage = buyImage;
        this.closeView = closeView;
        this.headWearView = headWearView;
        this.carDetailLayout = carDetailLayout;
        this.svgaView = svgaView;
        this.buyNowText = buyNowText;
        this.dayText = dayText;
        this.carNameText = carNameText;
        this.carPriceText = carPriceText;
        this.priceView = priceView;
        this.discountView = discountView;
        this.cancelText = cancelText;
        this.indicator = indicator;
        this.viewPager = viewPager;
    }

    /**
     * The setters declared below are the entry points for bound values; the subclass's setVariable
     * routes numbered variable ids to them.
     */
    public abstract void setPageIndex(@Nullable Integer pageIndex);

    public abstract void setBuyFlag(@Nullable Boolean buyFlag);

    public abstract void setCancelFlag(@Nullable Boolean cancelFlag);

    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);
}
