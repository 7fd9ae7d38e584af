/*
 * Binds one PrizeInfo onto a prize row. setPrizeInfo stores it in the inherited mPrizeInfo, sets
 * dirty bit 1 and requests a rebind; executeBindings later reads the type description, name, image
 * URL and show rate. The image URL goes to ViewAdapter.setCircleUrl, the name text joins type and
 * name around the colon string resource, and the rate is set as text directly. invalidateAll uses
 * bit 2, so mask 3 rebinds on either trigger.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;

public class PrizeItemBinding2 extends PrizeItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // textView5 is found by id at slot 4; slots 1 to 3 come from binding tags and slot 0 is
        // the root.
        sViewsWithIds.put(R.id.textView5, 4);
    }

    public PrizeItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PrizeItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[2]);

        this.dirtyFlags = -1;
        this.iconImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.countText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        String viewModelPrizeInfoShowRate;
        String name;
        String viewModelPrizeInfoGetPrizeName;
        String viewModelPrizeInfoGetPrizeTypeDesc;
        // Starts as null because only the non-null branch assigns it, so a null prize passes null
        // to setCircleUrl.
        String viewModelPrizeInfoGetPrizeImgUrl = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PrizeInfo viewModelPrizeInfo = this.mPrizeInfo;
        // Both checks use mask 3: bit 1 from setPrizeInfo, bit 2 from invalidateAll.
        if ((dirtyFlags & 3) != 0) {
            if (viewModelPrizeInfo != null) {
                viewModelPrizeInfoGetPrizeTypeDesc = viewModelPrizeInfo.getPrizeTypeDesc();
                viewModelPrizeInfoGetPrizeName = viewModelPrizeInfo.getPrizeName();
                viewModelPrizeInfoGetPrizeImgUrl = viewModelPrizeInfo.getPrizeImgUrl();
                viewModelPrizeInfoShowRate = viewModelPrizeInfo.getShowRate();
            } else {
                viewModelPrizeInfoGetPrizeTypeDesc = null;
                viewModelPrizeInfoGetPrizeName = null;
                viewModelPrizeInfoShowRate = null;
            }
            // Builds type description, then the colon string, then the prize name. For example
            // "Gift", the colon and "Rose" give "Gift", colon, "Rose" in one string. The colon is
            // read from nameText's resources, so it follows that view's configuration.
            name = (viewModelPrizeInfoGetPrizeTypeDesc + this.nameText.getResources().getString(R.string.colon)) + viewModelPrizeInfoGetPrizeName;
        } else {
            name = null;
            viewModelPrizeInfoShowRate = null;
        }
        // Views are updated only on the same bits, so a pass with no pending change leaves them
        // untouched.
        if ((dirtyFlags & 3) != 0) {
            ViewAdapter.setCircleUrl(this.iconImage, viewModelPrizeInfoGetPrizeImgUrl);
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.countText, viewModelPrizeInfoShowRate);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean varSet = true;
        // Only variable id 14 maps to the prize; any other id returns false.
        if (14 == variableId) {
            setPrizeInfo((PrizeInfo) variable);
        } else {
            varSet = false;
        }
        return varSet;
    }

    public void setPrizeInfo(PrizeInfo PrizeInfo) {
        this.mPrizeInfo = PrizeInfo;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Announces property 14, then schedules the rebind that shows the new prize.
        notifyPropertyChanged(14);
        super.requestRebind();
    }
}
