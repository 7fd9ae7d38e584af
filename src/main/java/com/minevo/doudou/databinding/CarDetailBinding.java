/*
 * Binds a car detail layout. It collects the views into an array, stores the buy, cancel and click
 * values, and on rebind turns the two flags into visibilities for the buy-now text, cancel text,
 * car name, price and discount views, then attaches the click listener. Each setter records a bit
 * in mDirtyFlags under a lock and asks for a rebind. executeBindings takes and clears those bits,
 * then updates only the views whose inputs changed. Bit 0x2 is the buy flag, 0x4 the click
 * listener, 0x8 the cancel flag and 0x20 a full refresh; higher bits are only set inside
 * executeBindings, on a local copy.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;

public class CarDetailBinding extends CarDetailBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 8 to 21 of the binding array. Slots 0 to 7 are the views that carry
     * bound expressions, and those are found by their binding tag rather than by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_bg, 8);
        sViewsWithIds.put(R.id.iv_avatar, 9);
        sViewsWithIds.put(R.id.iv_head_wear, 10);
        sViewsWithIds.put(R.id.view_indicator, 11);
        sViewsWithIds.put(R.id.viewpager, 12);
        sViewsWithIds.put(R.id.tv_day, 13);
        sViewsWithIds.put(R.id.rl_car_detail, 14);
        // This id comes from a different R class than the other entries, so that resource package
        // has to be present at build time.
        sViewsWithIds.put(com.tiantian.seekdreams.R.id.tv_title, 15);
        sViewsWithIds.put(R.id.svga_car_play, 16);
        sViewsWithIds.put(R.id.tv_car_name, 17);
        sViewsWithIds.put(R.id.tv_car_price, 18);
        sViewsWithIds.put(R.id.iv_close, 19);
        sViewsWithIds.put(R.id.tv_buy_now, 20);
        sViewsWithIds.put(R.id.tv_buy_cancel, 21);
    }
    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Starts as all ones, but the constructor's call to invalidateAll replaces it with 0x20 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    public CarDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 22 slots, covering every index used by the id map and by the tagged views, and
        // fills them from the inflated hierarchy.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private CarDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because none of the bound values is observable, so onFieldChange has
        // nothing to track. The slot indices decide which view lands in which base-class field;
        // for example, slot 2 becomes carNameText and slot 7 becomes cancelText.
        super(bindingComponent, root, 0
            , (com.minevo.doudou.common.widget.CircleImageView) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[14]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (com.minevo.doudou.ui.widget.DMTextView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (com.minevo.doudou.ui.widget.DMTextView) bindings[4]
            , (com.minevo.doudou.ui.widget.DMTextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (com.minevo.doudou.ui.widget.magicindicator.MagicIndicator) bindings[11]
            , (androidx.viewpager.widget.ViewPager) bindings[12]
            );
        // Clears the binding tags on the eight tagged views (slots 0 to 7) once they have been
        // found.
        this.buyImage.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.buyNowText.setTag(null);
        this.carNameText.setTag(null);
        this.carPriceText.setTag(null);
        this.priceView.setTag(null);
        this.discountView.setTag(null);
        this.cancelText.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view, then
        // forces the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags rather than OR-ing into them. 0x20 alone makes every view
                // block in executeBindings run, because each mask tested there includes 0x20 or
                // follows from it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after any setter
            // until the next pass clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes numbered variable ids to the typed setters. A value of the wrong type throws
        // ClassCastException at the cast; an unknown id returns false and stores nothing.
        if (13 == variableId) {
            setPageIndex((Integer) variable);
        }
        else if (10 == variableId) {
            setBuyFlag((Boolean) variable);
        }
        else if (5 == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
        }
        else if (11 == variableId) {
            setCancelFlag((Boolean) variable);
        }
        else if (18 == variableId) {
            setDecorationItem((com.minevo.doudou.decoration.shop.DecorationItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBuyFlag(@Nullable Boolean BuyFlag) {
        // Stores the value before marking bit 0x2, so a pass that sees the bit reads the new
        // value. notifyPropertyChanged uses the same id 10 that setVariable maps to this setter.
        this.buyFlag = BuyFlag;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setCancelFlag(@Nullable Boolean CancelFlag) {
        // Bit 0x8 drives the buy-now, cancel and car-name visibilities.
        this.cancelFlag = CancelFlag;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(@Nullable android.view.View.OnClickListener ClickHandler) {
        // Bit 0x4 only re-attaches the listener; it changes no visibility.
        this.clickListener = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setDecorationItem(@Nullable com.minevo.doudou.decoration.shop.DecorationItemViewModel DecorationItem) {
    }

    @Override
    public void setPageIndex(@Nullable Integer PageIndex) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object _internalCallbackObservableField, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags inside one lock. A setter that runs during binding then sets
        // a fresh bit and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads each value once into a local, so the whole pass works from the same read.
        java.lang.Boolean buyFlag = this.buyFlag;
        android.view.View.OnClickListener clickHandler = this.clickListener;
        java.lang.Boolean cancelFlag = this.cancelFlag;
        // Defaults to INVISIBLE; it is raised to VISIBLE below unless the cancel flag is dirty and
        // false.
        int cancelFlagViewVISIBLEViewINVISIBLE = android.view.View.INVISIBLE;
        int buyFlagViewGONEViewVISIBLE;
        int buyFlagViewINVISIBLEViewVISIBLE;

        // Runs for a buy-flag change or a full refresh, and a null Boolean unboxes to false. With
        // buyFlag true, the discount view will be GONE and the price view INVISIBLE; with false,
        // both are VISIBLE. The bits 0x40, 0x80, 0x1000 and 0x2000 only record which branch was
        // taken, and no later mask reads them.
        if ((dirtyFlags & 0x22L) != 0) {
            boolean safeUnboxBuyFlag = androidx.databinding.ViewDataBinding.safeUnbox(buyFlag);
            if ((dirtyFlags & 0x922L) != 0) {
                    if (safeUnboxBuyFlag) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                    if (safeUnboxBuyFlag) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
            }
            buyFlagViewGONEViewVISIBLE = safeUnboxBuyFlag ? android.view.View.GONE : android.view.View.VISIBLE;
            buyFlagViewINVISIBLEViewVISIBLE = safeUnboxBuyFlag ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
        }
        else {
            // Placeholders. buyFlagViewINVISIBLEViewVISIBLE is applied only under the same 0x22
            // test, and buyFlagViewGONEViewVISIBLE is recomputed below before the cancel-driven
            // views use it.
            buyFlagViewINVISIBLEViewVISIBLE = 0;
            buyFlagViewGONEViewVISIBLE = 0;
        }
        // Includes the buy bit because the buy-now and cancel texts depend on both flags, so a
        // change to either one must re-read the cancel flag.
        long cancelFlagDirty = dirtyFlags & 0x2aL;
        boolean androidxDatabindingViewDataBindingSafeUnboxCancelFlag;
        if (cancelFlagDirty != 0) {
            androidxDatabindingViewDataBindingSafeUnboxCancelFlag = androidx.databinding.ViewDataBinding.safeUnbox(cancelFlag);
            if (cancelFlagDirty != 0) {
                    // True sets 0x200 and 0x800; false sets 0x100 and 0x400. Either way, one of
                    // 0x100 or 0x800 is now set, which is what the 0x900 test below relies on.
                    if (androidxDatabindingViewDataBindingSafeUnboxCancelFlag) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                    dirtyFlags |= androidxDatabindingViewDataBindingSafeUnboxCancelFlag ? 0x8000L : 0x4000L;
            }
            // Example: with bit 0x8 set and cancelFlag null, the flag unboxes to false and
            // carNameText stays INVISIBLE; with cancelFlag true it becomes VISIBLE. If only the
            // buy bit is dirty, the value is VISIBLE but unused, since carNameText is only updated
            // under 0x28.
            if ((dirtyFlags & 0x28L) == 0 || androidxDatabindingViewDataBindingSafeUnboxCancelFlag) {
                    cancelFlagViewVISIBLEViewINVISIBLE = android.view.View.VISIBLE;
            }
        }
        else {
            // No cancel-dependent view is applied on this path, so false and VISIBLE are
            // placeholders.
            androidxDatabindingViewDataBindingSafeUnboxCancelFlag = false;
            cancelFlagViewVISIBLEViewINVISIBLE = android.view.View.VISIBLE;
        }
        // the cancel-flag branch above marks 0x100 or 0x800, so the buy flag is re-read here
        if ((dirtyFlags & 0x900L) != 0) {
            // Without this second read, a change to the cancel flag alone would leave
            // buyFlagViewGONEViewVISIBLE at its placeholder 0, which is VISIBLE. A true buy flag
            // would then fail to hide whichever text is shown. Only the GONE/VISIBLE value
            // computed here is used later.
            boolean safeUnboxBuyFlag = androidx.databinding.ViewDataBinding.safeUnbox(buyFlag);
            if ((dirtyFlags & 0x922L) != 0) {
                    if (safeUnboxBuyFlag) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
            }
            if ((dirtyFlags & 0x22L) != 0) {
                    if (safeUnboxBuyFlag) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
            }
            buyFlagViewGONEViewVISIBLE = safeUnboxBuyFlag ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Same mask as cancelFlagDirty. None of the bits set since then fall inside 0x2a, so the
        // result is unchanged.
        long visibilityDirty = dirtyFlags & 0x2aL;
        int buyNowTextVisibility;
        int cancelTextVisibility;
        if (visibilityDirty != 0) {
            // The two texts are mutually exclusive. Cancel true offers buy-now and hides cancel;
            // cancel false does the opposite; and a true buy flag makes whichever one would show
            // GONE. Example: buy false and cancel false gives buy-now GONE and cancel VISIBLE; buy
            // true and cancel false gives both GONE.
            buyNowTextVisibility = androidxDatabindingViewDataBindingSafeUnboxCancelFlag ? buyFlagViewGONEViewVISIBLE : android.view.View.GONE;
            cancelTextVisibility = androidxDatabindingViewDataBindingSafeUnboxCancelFlag ? android.view.View.GONE : buyFlagViewGONEViewVISIBLE;
        }
        else {
            buyNowTextVisibility = 0;
            cancelTextVisibility = 0;
        }
        // One handler goes to all five clickable views, and passing null removes their listeners.
        if ((dirtyFlags & 0x24L) != 0) {

            this.buyImage.setOnClickListener(clickHandler);
            this.buyNowText.setOnClickListener(clickHandler);
            this.carNameText.setOnClickListener(clickHandler);
            this.carPriceText.setOnClickListener(clickHandler);
            this.cancelText.setOnClickListener(clickHandler);
        }
        if (visibilityDirty != 0) {

            this.buyNowText.setVisibility(buyNowTextVisibility);
            this.cancelText.setVisibility(cancelTextVisibility);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.carNameText.setVisibility(cancelFlagViewVISIBLEViewINVISIBLE);
        }
        // Price and discount react only to the buy flag. True makes the price INVISIBLE, so it
        // keeps its space, and makes the discount GONE.
        if ((dirtyFlags & 0x22L) != 0) {

            this.priceView.setVisibility(buyFlagViewINVISIBLEViewVISIBLE);
            this.discountView.setVisibility(buyFlagViewGONEViewVISIBLE);
        }
    }
}
