/*
 * Data-bound list item for a HeadWearInfo entry. setHeadWear and invalidateAll set bits in a
 * dirty-flag word and request a rebind. executeBindings then takes the flags under a lock and
 * turns the entry into a name, a price string and a days string for the text views. ViewAdapter
 * helpers load the preview image and apply the label type.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.doudou.ui.widget.DMTextView;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

/**
 * 头饰
 */
public class HeadWearItemBinding extends HeadWearBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids listed here fill slots 6 to 8 of the 9-slot bindings array. Slots 0 to 4 are the views
     * whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_root, 6);
        sViewsWithIds.put(R.id.ll_price, 7);
        sViewsWithIds.put(R.id.view, 8);
    }
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    private final TextView tvHeadWearName;
    @NonNull
    private final DMTextView tvPrice;
    @NonNull
    private final TextView tvDays;
    // dirty flag
    private long mDirtyFlags = -1L;

    public HeadWearItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Array indices decide which view each field gets: the superclass takes slots 1, 7, 6, 5 and 8
     * in its parameter order, and this class keeps slots 0, 2, 3 and 4. invalidateAll then
     * schedules the first full bind.
     */
    private HeadWearItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0

            , (ImageView) bindings[1]
            , (LinearLayout) bindings[7]
            , (RelativeLayout) bindings[6]
            , (TextView) bindings[5]
            , (View) bindings[8]
        );
        this.avatarImage.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvHeadWearName = (TextView) bindings[2];
        this.tvHeadWearName.setTag(null);
        this.tvPrice = (DMTextView) bindings[3];
        this.tvPrice.setTag(null);
        this.tvDays = (TextView) bindings[4];
        this.tvDays.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only variable id 8 is routed to setHeadWear; any other id returns false, so the caller knows
     * it was not handled.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            setHeadWear((HeadWearInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 lies inside the 0x3 mask that executeBindings checks, so every view is
                // rewritten on the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    /**
     * Sets bit 0x1 under the same lock that executeBindings uses, notifies observers of variable
     * 8, then schedules a rebind.
     */
    public void setHeadWear(@Nullable HeadWearInfo HeadWear) {
        this.headWear = HeadWear;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one synchronized step means a change that arrives
            // during the bind sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeadWearInfo headWear = this.headWear;

        java.lang.String headWearName = null;
        int headWearDays = 0;
        int headWearPrice = 0;
        int headWearLabelType = 0;
        java.lang.String priceText = null;
        java.lang.String daysText = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null headWear the defaults remain: the name is null, the price shows "0",
                // and the days text shows the gang string, then 0, then the day string.
                if (headWear != null) {
                    // read headWear.name
                    headWearName = headWear.getName();
                    // read headWear.days
                    headWearDays = headWear.getDays();
                    // read headWear.price
                    headWearPrice = headWear.getPrice();
                    // read headWear.labelType
                    headWearLabelType = headWear.getLabelType();
                }


                // read R.string.gang + headWear.days
                java.lang.String gangDays = tvDays.getResources().getString(R.string.gang) + headWearDays;
                // For example, a price of 30 becomes "30", and 7 days becomes the gang string,
                // then "7", then the day string.
                priceText = String.valueOf(headWearPrice);
                // read R.string.gang + headWear.days + R.string.day
                daysText = gangDays + tvDays.getResources().getString(R.string.day);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

                // The preview loader receives the whole HeadWearInfo, even when it is null.
                ViewAdapter.loadPreviewHeadWear(this.avatarImage, headWear);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHeadWearName, headWearName);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, priceText);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDays, daysText);
                ViewAdapter.setLimitType(this.nameText, headWearLabelType);
        }
    }
}
