/*
 * Shows one MagicInfo bean as an icon, a name and a label followed by its amount. setMagicInfo
 * stores the bean, sets bit 0x1 and requests a rebind. executeBindings reads the icon, name and
 * amount and writes them through binding adapters. A null bean still produces a pass, with the
 * icon and name set to null and the amount shown as 0.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.minevo.doudou.R;

public class MagicItemBindingImpl extends MagicInfoItemBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id, so mapBindings fills every slot from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final android.widget.LinearLayout rootLayout;

    public MagicItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: slot 0 is the root, and slots 1 to 3 are the icon, name and value views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MagicItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.iconView.setTag(null);
        this.nameText.setTag(null);
        this.valueText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 12 is handled. Other ids return false, and a value of another type
        // fails with ClassCastException.
        if (12 == variableId) {
            setMagicInfo((com.minevo.xchat_android_core.magic.bean.MagicInfo) variable);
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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): magicInfo
        flag 1 (0x2L): null
        flag mapping end*/
    public void setMagicInfo(@androidx.annotation.Nullable com.minevo.xchat_android_core.magic.bean.MagicInfo MagicInfo) {
        // The bean is stored before the flag is set, so the pass triggered by requestRebind reads
        // the new bean.
        this.magicInfo = MagicInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String amountLabel = null;
        java.lang.String magicInfoIcon = null;
        java.lang.String magicInfoName = null;
        java.lang.String amountString = null;
        com.minevo.xchat_android_core.magic.bean.MagicInfo magicInfo = this.magicInfo;
        int magicInfoAmount = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // Without a bean, the icon and name stay null and the amount stays 0.
                if (magicInfo != null) {
                    // read magicInfo.icon
                    magicInfoIcon = magicInfo.getIcon();
                    // read magicInfo.amount
                    magicInfoAmount = magicInfo.getAmount();
                    // read magicInfo.name
                    magicInfoName = magicInfo.getName();
                }

                // Example: an amount of 25 gives "25"; a null bean leaves magicInfoAmount at 0 and
                // gives "0".
                amountString = java.lang.String.valueOf(magicInfoAmount);

                // label text followed by the amount
                amountLabel = valueText.getResources().getString(R.string.x) + amountString;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The icon string is passed to the project's ViewAdapter, and it is null when no bean
            // is set.
            com.minevo.doudou.bindadapter.ViewAdapter.setNomalUrl(this.iconView, magicInfoIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, magicInfoName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, amountLabel);
        }
    }

    /**
     * Returning false means no observable fields are tracked, so an edit inside the MagicInfo bean
     * shows only after setMagicInfo is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, java.lang.Object object, int fieldId) {
        return false;
    }
}
