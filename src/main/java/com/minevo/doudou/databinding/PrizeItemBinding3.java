/*
 * Binds one prize row. setPrizeInfo stores the PrizeInfo, marks it dirty and schedules a rebind;
 * executeBindings later reads the stored item and fills the image, count, value, name and rate
 * views. sViewsWithIds is null, so mapBindings locates all six slots without an id table; slots 0
 * to 3 go to the base class and slots 4 and 5 are kept here. dirtyFlags is the shared state:
 * setPrizeInfo sets bit 0x1, invalidateAll sets 0x2, and executeBindings snapshots and clears it
 * under the lock before any view work.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.doudou.text.NumberTextBinder;
import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;

public class PrizeItemBinding3 extends PrizeBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final TextView tvPrizeNum;
    @NonNull
    private final TextView tvSpiritStones;

    private long dirtyFlags = -1L;

    public PrizeItemBinding3(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PrizeItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        // Tags are cleared on each view this binding writes to, once mapBindings has located them.
        this.rootLayout.setTag(null);
        this.ivPrizeImage.setTag(null);
        this.tvPrizeNum = (TextView) bindings[4];
        this.tvPrizeNum.setTag(null);
        this.tvSpiritStones = (TextView) bindings[5];
        this.tvSpiritStones.setTag(null);
        this.tvPrizeName.setTag(null);
        this.tvPrizeRate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 14 is handled; setPrizeInfo passes the same id to
        // notifyPropertyChanged.
        if (14 == variableId) {
            setPrizeInfo((PrizeInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object,
                                    final int fieldId) {
        return false;
    }

    /**
     * The item is stored before the flag is set, so the next executeBindings reads it. The rebind
     * is only scheduled, so several calls before a frame bind once, with the last item.
     */
    public void setPrizeInfo(@Nullable final PrizeInfo prizeInfo) {
        this.prizeInfo = prizeInfo;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared in one locked step, so a setPrizeInfo that arrives
            // during binding sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PrizeInfo prizeInfo = this.prizeInfo;

        String plusPrizeNum = null;
        String spiritStonesWithName = null;
        String prizeName = null;
        String prizeImgUrl = null;
        String createTime = null;
        int prizeNum = 0;
        boolean boolPrizeNum = false;

        // The 0x3 mask covers both the item bit and the full-rebind bit, so either one recomputes
        // every text.
        if ((dirtyFlags & 0x3L) != 0) {
            String prizeTypeDesc = null;
            int spiritStones = 0;

            // With a null item every value keeps its default: count 0, value 0 and null strings.
            if (prizeInfo != null) {
                prizeName = prizeInfo.getPrizeName();
                prizeImgUrl = prizeInfo.getPrizeImgUrl();
                prizeNum = prizeInfo.getPrizeNum();
                spiritStones = prizeInfo.getPlatformValue();
                createTime = prizeInfo.getCreateTime();
                prizeTypeDesc = prizeInfo.getPrizeTypeDesc();
            }

            // Example: a count of 3 gives the plus string followed by 3. A count of 0 still builds
            // the text, but the view is then hidden.
            plusPrizeNum = tvPrizeNum.getResources().getString(R.string.plus) + prizeNum;

            boolPrizeNum = prizeNum == 0;

            // Example: a platform value of 50 is shown as 50 followed by the spirit_stones string.
            spiritStonesWithName = spiritStones + tvSpiritStones.getResources().getString(R.string.spirit_stones);
            String typeDescWithColon = prizeTypeDesc + tvPrizeName.getResources().getString(R.string.colon);

            // In the local copy, a zero count is recorded as bit 0x20 and a nonzero count as 0x10;
            // the hide check below reads 0x10.
            if ((dirtyFlags & 0x3L) != 0) {
                if (boolPrizeNum) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            // The shown name is the type description, the colon string and the prize name joined;
            // a description A and a name B give A, then the colon, then B.
            prizeName = typeDescWithColon + prizeName;
        }

        // the prize count is hidden when it is 0 or 1
        boolean hidePrizeNum = (dirtyFlags & 0x10L) != 0 && prizeNum == 1;
        // Trace: a count of 1 sets 0x10 above, so hidePrizeNum starts true. A count of 0 sets only
        // 0x20, so it starts false and the boolPrizeNum branch turns it true. A count of 2 leaves
        // it false and the view visible.
        int tvPrizeNumVisibility;
        if ((dirtyFlags & 0x3L) != 0) {
            if (boolPrizeNum) {
                hidePrizeNum = true;
            }
            if (hidePrizeNum) {
                dirtyFlags |= 0x8L;
            } else {
                dirtyFlags |= 0x4L;
            }
            tvPrizeNumVisibility = hidePrizeNum ? View.INVISIBLE : View.VISIBLE;
        } else {
            // With neither 0x1 nor 0x2 set, no view is touched below, so this 0 is never applied.
            tvPrizeNumVisibility = 0;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Every view write shares one condition, so any dirty bit rewrites the whole row; the
            // rate view is given the item's createTime through NumberTextBinder.
            ViewAdapter.setCircleUrl(this.ivPrizeImage, prizeImgUrl);
            TextViewBindingAdapter.setText(this.tvPrizeNum, plusPrizeNum);
            this.tvPrizeNum.setVisibility(tvPrizeNumVisibility);
            TextViewBindingAdapter.setText(this.tvSpiritStones, spiritStonesWithName);
            TextViewBindingAdapter.setText(this.tvPrizeName, prizeName);
            NumberTextBinder.setCountText(this.tvPrizeRate, createTime);
        }
    }
}
