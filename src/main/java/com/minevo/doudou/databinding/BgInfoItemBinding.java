/*
 * Shows one background item in a card, driven by a BgInfo. setBgInfo, or setVariable with id 2,
 * stores the item, sets dirty bit 0 and requests a rebind, while invalidateAll sets bit 1.
 * executeBindings takes and clears the flags under the lock, then reads the picture, name, status,
 * label type, expiry days and origin. It derives the status text and the background visibility,
 * and writes every bound view in one step. A null BgInfo acts as all-zero numbers with null
 * strings.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;

public class BgInfoItemBinding extends BackgroundItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =  null;
    /**
     * Views that carry no binding expressions are placed by id in slots 6, 7 and 8. Slots 0 to 5
     * are filled from the layout's binding tags, and the constructor clears those tags with
     * setTag(null).
     */
    @Nullable
    private static final  SparseIntArray sViewsWithIds =  new  SparseIntArray();
    static  {
        sViewsWithIds.put(R.id.iv_dynaic, 6);
        sViewsWithIds.put(R.id.view_select, 8);
        sViewsWithIds.put(R.id.tv_try_drive, 7);
    }
    /**
     * Bit 0 marks a new bgInfo and bit 1 a full invalidation. The constructor's call to
     * invalidateAll replaces this all-ones start value with 2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ImageView ivPic;
    @NonNull
    private final TextView tvName;
    @NonNull
    private final TextView tvStatus;

    public BgInfoItemBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // Asks mapBindings for 9 slots, numbered 0 through 8, matching the highest slot index used
        // below.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }
    private BgInfoItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (ImageView) bindings[6]
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (CardView) bindings[0]
            , (ImageView) bindings[7]
            , (View) bindings[8]
            );
        this.ivBackground.setTag(null);
        this.ivSelected.setTag(null);
        this.ivPic =  ((ImageView) bindings[1]);
        this.ivPic.setTag(null);
        this.tvName =  ((TextView) bindings[4]);
        this.tvName.setTag(null);
        this.tvStatus =  ((TextView) bindings[5]);
        this.tvStatus.setTag(null);
        this.cardView.setTag(null);
        // Tags the root with this binding and forces a first full bind, so the views are filled
        // even before any BgInfo is set.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags =  2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags !=  0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted; any other id stores nothing and returns false.
        if (2 == variableId) {
            setBgInfo((BgInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setBgInfo(@androidx.annotation.Nullable BgInfo bgInfo) {
        // No equality check is made, so setting the same object again still rebinds every view.
        this.bgInfo = bgInfo;
        synchronized(this) {
            mDirtyFlags |=  1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setBgInfo that arrives during this
        // pass sets a bit again and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BgInfo bgInfo = this.bgInfo;
        String bgInfoPic = null;
        String bgInfoName = null;
        int bgInfoLabelType = 0;
        boolean bgInfoStatusInt1 = false;
        int bgInfoComeFromVisibility = 0;
        String bgInfoStatusText = null;
        String bgInfoExpireText = null;
        String tvStatusText = null;

        // Bits 0x3 cover both a new bgInfo and invalidateAll, and either one re-reads every value.
        // Bits 0x10 and 0x20 are added only to the local copy, to choose which status-text block
        // runs below.
        if ((dirtyFlags & 0x3L) !=  0) {
                int bgInfoStatus = 0;
                int bgInfoComeFrom = 0;

                if (bgInfo !=  null) {
                    // read bgInfo.pic
                    bgInfoPic = bgInfo.getPic();
                    // read bgInfo.name
                    bgInfoName = bgInfo.getName();
                    // read bgInfo.status
                    bgInfoStatus = bgInfo.getStatus();
                    // read bgInfo.labelType
                    bgInfoLabelType = bgInfo.getLabelType();
                    // read bgInfo.comeFrom
                    bgInfoComeFrom = bgInfo.getComeFrom();
                }

                // read bgInfo.status == 1
                bgInfoStatusInt1 = (bgInfoStatus) == (1);
                // read bgInfo.comeFrom == 1
                boolean bgInfoComeFrom1 = (bgInfoComeFrom) == (1);
            // Exactly one of 0x20 (status 1) and 0x10 (any other status) gets set, so exactly one
            // of the two text blocks below computes a value.
            if(bgInfoStatusInt1) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
            if(bgInfoComeFrom1) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }

                // read bgInfo.comeFrom == 1 ? View.GONE : View.VISIBLE
                bgInfoComeFromVisibility = ((bgInfoComeFrom1) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x10L) !=  0) {
                // read bgInfo.isEnable() == 1
                boolean bgInfoEnable1 = (bgInfo != null ? bgInfo.isEnable() : 0) == 1;
            if(bgInfoEnable1) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }

                bgInfoStatusText = tvStatus.getResources().getString(bgInfoEnable1 ? R.string.guoqi : R.string.xiajia);
        }
        if ((dirtyFlags & 0x20L) !=  0) {
                int bgInfoExpireDays = 0;
                if (bgInfo !=  null) {
                    // read bgInfo.expireDays
                    bgInfoExpireDays = bgInfo.getExpireDays();
                }

                // For example, status 1 with expireDays 5 gives the R.string.surplus text, then 5,
                // then the R.string.day text, joined with no separator.
                bgInfoExpireText = tvStatus.getResources().getString(R.string.surplus) + bgInfoExpireDays
                        + tvStatus.getResources().getString(R.string.day);
        }
        if ((dirtyFlags & 0x3L) !=  0) {
            // status 1 shows the remaining days, any other status the state text
            tvStatusText = bgInfoStatusInt1 ? bgInfoExpireText : bgInfoStatusText;

            // comeFrom 1 hides ivBackground with GONE; any other value, including that of a null
            // bgInfo, shows it.
            this.ivBackground.setVisibility(bgInfoComeFromVisibility);
            // A null bgInfo passes label type 0 and a null picture URL to these ViewAdapter
            // helpers, and null text to both TextViews.
            ViewAdapter.setLimiteType(this.ivSelected, bgInfoLabelType);
            ViewAdapter.setNomalUrl(this.ivPic, bgInfoPic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, bgInfoName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, tvStatusText);
        }
    }

}
