/*
 * Binds a layout whose root is a StatusLayout holding a RecyclerView. mapBindings fills a two-slot
 * array, the RecyclerView goes to the RecyclerListBinding base, and the root is kept privately.
 * Nothing is data-bound; executeBindings simply clears the one dirty bit that invalidateAll sets.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import com.tiantian.seekdreams.R;

public class StatusRecyclerBindingImpl extends RecyclerListBinding {

        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
        private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
        static {
            // Slot 1 is the RecyclerView, found by id; slot 0 is the root.
            sViewsWithIds.put(R.id.recycler_view, 1);
        }
        private long mDirtyFlags = -1L;
        private final com.minevo.doudou.common.widget.StatusLayout mboundView0;

        public StatusRecyclerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
        }
    private StatusRecyclerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        // The base class has no field for the root StatusLayout, so it is stored here and its
        // binding tag cleared.
        this.mboundView0 = (com.minevo.doudou.common.widget.StatusLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // True is returned for every id; no variable is stored.
        boolean variableSet = true;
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
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
