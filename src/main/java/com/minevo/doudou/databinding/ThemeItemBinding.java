/*
 * Binds one BgInfo item to an avatar image and two texts. setBgInfo, or setVariable with id 2,
 * stores the item, sets bit 0x1 and requests a rebind. executeBindings later takes the pending
 * bits, reads the icon, label type and in-use state, and hands them to ViewAdapter and
 * TextViewBindingAdapter. The name text shows the close_theme string for an item in use and the
 * item's own name otherwise.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;

public class ThemeItemBinding extends BgItemBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every view here is reached through binding tags rather than ids; mapBindings
     * fills four slots, the root plus three views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public ThemeItemBinding(@NonNull DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }
    private ThemeItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
            , (CircleImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.avatarView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.priceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the invalidate-all marker; assigning it discards the all-ones start
                // value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the property id that setBgInfo notifies. Any other id changes nothing and
        // returns false, so the caller knows it was not accepted.
        if (2 == variableId) {
            setBgInfo((BgInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBgInfo(@Nullable BgInfo BgInfo) {
        this.bgInfo = BgInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a setter called during this pass sets
        // fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final BgInfo bgInfo = this.bgInfo;
        final long bgInfoDirtyFlags = dirtyFlags & 0x3L;
        boolean bgInfoIsUsed = false;
        java.lang.String bgInfoIsUsedNameString = null;
        java.lang.String bgInfoIcon;
        int bgInfoLabelType;
        if (bgInfoDirtyFlags != 0) {
            if (bgInfo != null) {
                bgInfoIcon = bgInfo.getIcon();
                bgInfoLabelType = bgInfo.getLabelType();
                bgInfoIsUsed = bgInfo.isUsed();
            }
            else {
                // A null item gives a null icon and label type 0. Because bgInfoIsUsed stays
                // false, it also takes the not-in-use branch with a null name.
                bgInfoIcon = null;
                bgInfoLabelType = 0;
            }
            if (bgInfoDirtyFlags != 0) {
                if (bgInfoIsUsed) {
                    // Bits 0x4 and 0x8 exist only in this local copy and record which side of the
                    // name expression is needed; they are never written back to mDirtyFlags.
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
        }
        else {
            bgInfoIcon = null;
            bgInfoLabelType = 0;
        }
        // the name is only needed while the theme is not in use
        final java.lang.String bgInfoName = (dirtyFlags & 0x4L) != 0 && bgInfo != null ? bgInfo.getName() : null;
        // Worked cases: an item in use yields the close_theme string, and getName is never called.
        // An item named Sunset that is not in use yields Sunset. A null item yields null text.
        final long textDirtyFlags = dirtyFlags & 0x3L;
        if (textDirtyFlags != 0) {
            // bgInfo.isUsed() ? @string/close_theme : bgInfo.getName()
            bgInfoIsUsedNameString = bgInfoIsUsed ? this.nameText.getResources().getString(R.string.close_theme) : bgInfoName;
        }
        if (textDirtyFlags != 0) {
            ViewAdapter.setAvatarUrl(this.avatarView, bgInfoIcon);
            TextViewBindingAdapter.setText(this.nameText, bgInfoIsUsedNameString);
            ViewAdapter.setLimiteType(this.priceText, bgInfoLabelType);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bgInfo
        flag 1 (0x2L): null
        flag 2 (0x4L): bgInfo.isUsed() ? @string/close_theme : bgInfo.getName()
        flag 3 (0x8L): bgInfo.isUsed() ? @string/close_theme : bgInfo.getName()
    flag mapping end*/
}
