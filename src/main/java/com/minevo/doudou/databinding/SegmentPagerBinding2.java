/*
 * Binds a segmented tab layout with a ViewPager. The public constructor asks mapBindings for three
 * views. The private constructor passes the tab layout and pager to SegmentPagerBinding and calls
 * invalidateAll. With no variables to bind, mDirtyFlags only records a pending refresh until
 * executeBindings clears it.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.minevo.doudou.R;

public class SegmentPagerBinding2 extends SegmentPagerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * seg_tab goes to slot 1 and viewpager to slot 2; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout rootLayout;
    /**
     * Overwritten with 1 by invalidateAll during construction.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.seg_tab, 1);
        sViewsWithIds.put(R.id.viewpager, 2);
    }

    public SegmentPagerBinding2(DataBindingComponent bindingComponent, View root) {
        // Three slots: root, tab layout and pager.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole bind, because the layout has no bound expressions.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that invalidateAll and executeBindings use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // requestRebind below schedules executeBindings to clear this again.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private SegmentPagerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SegmentTabLayout) bindings[1]
                , (ViewPager) bindings[2]
        );
        rootLayout = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to locate the root.
        rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and ignores its value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
