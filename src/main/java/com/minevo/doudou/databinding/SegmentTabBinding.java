/*
 * Binds a layout made of a segment tab bar and a ViewPager. The root LinearLayout, the
 * SegmentTabLayout and the pager fill three slots and are handed to SegmentTabPagerBinding. It
 * accepts a click-listener variable by id, but its binding pass writes nothing to the views and
 * only clears the dirty flags.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.minevo.doudou.R;

public class SegmentTabBinding extends SegmentTabPagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =  null;
    @Nullable
    private static final  SparseIntArray sViewsWithIds =  new  SparseIntArray();
    static  {
        sViewsWithIds.put(R.id.seg_tab, 1);
        sViewsWithIds.put(R.id.viewpager, 2);
    }
    private long mDirtyFlags = -1L;

    public SegmentTabBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // Slot 0 is the tag-bound root, and slots 1 and 2 are the tab bar and pager, found by id.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }
    private SegmentTabBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (LinearLayout) bindings[0]
            , (SegmentTabLayout) bindings[1]
            , (ViewPager) bindings[2]
            );
        this.llContent.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets bit 1, the full-invalidation bit; no other method in this class sets any bit.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setClickListener(@androidx.annotation.Nullable View.OnClickListener clickListener) {
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 is routed to setClickListener; any other id returns false.
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

}
