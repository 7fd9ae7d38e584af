/*
 * Binds a HeadWearInfo to one list item. setHeadWearInfo stores the item and sets bit 0x1, and
 * invalidateAll sets 0x2. Under either bit, executeBindings reads name, status, source, remaining
 * days and the used flag, then writes text, colours, visibility and a start drawable to the item's
 * views. mDirtyFlags is shared by the setters and executeBindings and is read and reset inside
 * synchronized blocks, so a change made during a pass sets a new bit and queues another pass.
 */
package com.minevo.doudou.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

public class HeadWearItemBinding2 extends HeadWearBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Id-only views take slots 6 to 8; slots 0 to 5 are the root and the views written by
        // executeBindings, found through their binding tags.
        sViewsWithIds.put(R.id.tv_no_user, 6);
        sViewsWithIds.put(R.id.view, 7);
        sViewsWithIds.put(R.id.iv_select, 8);
    }

    // views
    @NonNull
    private final TextView tvExpireDays;
    /**
     * tvExpireDays and tvStatus are held here rather than in the base binding; executeBindings
     * sets their text, colour and visibility.
     */
    @NonNull
    private final TextView tvStatus;

    public HeadWearItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: root 0, bound views 1 to 5, id-only views 6 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 8 is the only variable this binding accepts; any other id returns false so the caller
        // knows nothing was applied.
        if (8 == variableId) {
            setHeadWearInfo((com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeadWearInfo(@Nullable com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo HeadWearInfo) {
        // Stores the item before marking dirty so the next executeBindings reads it; null is
        // accepted and bound as default values.
        this.headWearInfo = HeadWearInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies with the same id 8 that setVariable dispatches on, then requests a rebind.
        notifyPropertyChanged(8);
        super.requestRebind();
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
            // executeBindings treats this 0x2 and the setter's 0x1 alike through its 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }


    private HeadWearItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[6]
                , (android.view.View) bindings[7]
        );
        // Clears the binding tags that mapBindings used to find each bound view.
        this.ivHeadWear.setTag(null);
        this.tvExpireDays = (TextView) bindings[3];
        this.tvExpireDays.setTag(null);
        this.tvStatus = (TextView) bindings[5];
        this.tvStatus.setTag(null);
        this.rlRoot.setTag(null);
        this.tvName.setTag(null);
        this.tvPrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts at -1 and is replaced with 0x2 by invalidateAll at the end of the constructor.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and resetting together means a setter called while views are being written
            // sets a fresh bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeadWearInfo headWearInfo = this.headWearInfo;
        // Nonzero after a new item (0x1) or after invalidateAll (0x2).
        long changedMask = dirtyFlags & 0x3L;
        int tvExpireDaysColor = 0;
        String headWearInfoHeadwearName;
        String expireDaysText;
        int tvStatusColor;
        int expiredVisibility;
        String statusText;
        Drawable sendTagDrawable;

        if (changedMask != 0) {
            int headWearInfoStatus;
            int headWearInfoComeFrom;
            int headWearInfoExpireDays;
            boolean headWearInfoUsed;
            if (headWearInfo != null) {
                headWearInfoHeadwearName = headWearInfo.getHeadwearName();
                headWearInfoStatus = headWearInfo.getStatus();
                headWearInfoComeFrom = headWearInfo.getComeFrom();
                headWearInfoExpireDays = headWearInfo.getExpireDays();
                headWearInfoUsed = headWearInfo.isUsed();
            } else {
                // A null item binds as name null, status 0, source 0, 0 days and not used. The
                // name is cleared, the days text is "0", both colours are color_999999, the item
                // counts as not expired and the name shows ic_send_tag.
                headWearInfoHeadwearName = null;
                headWearInfoStatus = 0;
                headWearInfoComeFrom = 0;
                headWearInfoExpireDays = 0;
                headWearInfoUsed = false;
            }
            if (changedMask != 0) {
                if (headWearInfoUsed) {
                    dirtyFlags |= 0x20L | 0x800L;
                } else {
                    dirtyFlags |= 0x10L | 0x400L;
                }
            }
            // status 2 marks an expired headwear
            boolean expired = headWearInfoStatus == 2;
            // Source 1 removes the send-tag drawable from the name; any other value shows
            // ic_send_tag.
            boolean headWearInfoComeFromEq1 = headWearInfoComeFrom == 1;
            // For example, 15 days gives "15", which is later written to tvPrice.
            expireDaysText = String.valueOf(headWearInfoExpireDays);
            // Used items get pink_ff4362 for both texts; unused items get color_999999.
            tvExpireDaysColor = headWearInfoUsed ? getColorFromResource(tvExpireDays, R.color.pink_ff4362) : getColorFromResource(tvExpireDays, R.color.color_999999);
            tvStatusColor = headWearInfoUsed ? getColorFromResource(tvStatus, R.color.pink_ff4362) : getColorFromResource(tvStatus, R.color.color_999999);
            if ((dirtyFlags & 0x3L) != 0) {
                if (expired) {
                    dirtyFlags |= 0x8L | 0x200L;
                } else {
                    dirtyFlags |= 0x4L | 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= headWearInfoComeFromEq1 ? 0x80L : 0x40L;
            }
            // 8 is View.GONE and 0 is View.VISIBLE. With status 2, tvStatus and tvPrice are hidden
            // and tvExpireDays shows R.string.guoqi; any other status shows them and
            // R.string.surplus.
            expiredVisibility = expired ? 8 : 0;
            statusText = tvExpireDays.getResources().getString(expired ? R.string.guoqi : R.string.surplus);
            sendTagDrawable = headWearInfoComeFromEq1 ? null : getDrawableFromResource(tvName, R.drawable.ic_send_tag);
        } else {
            // These defaults are never written, because the write block below uses the same 0x3
            // test.
            sendTagDrawable = null;
            expiredVisibility = 0;
            statusText = null;
            headWearInfoHeadwearName = null;
            expireDaysText = null;
            tvStatusColor = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // ViewAdapter.headWearUrl receives the whole item, null included.
            ViewAdapter.headWearUrl(this.ivHeadWear, headWearInfo);
            TextViewBindingAdapter.setText(this.tvExpireDays, statusText);
            this.tvExpireDays.setTextColor(tvExpireDaysColor);
            this.tvStatus.setTextColor(tvStatusColor);
            this.tvStatus.setVisibility(expiredVisibility);
            TextViewBindingAdapter.setText(this.tvName, headWearInfoHeadwearName);
            // A null drawable clears the start drawable when the source is 1.
            TextViewBindingAdapter.setDrawableStart(this.tvName, sendTagDrawable);
            TextViewBindingAdapter.setText(this.tvPrice, expireDaysText);
            this.tvPrice.setVisibility(expiredVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }
}
