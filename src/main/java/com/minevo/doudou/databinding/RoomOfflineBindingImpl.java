/*
 * Builds a room layout binding whose only dynamic part is the offline ViewStub. The constructor
 * wraps slot 5 in a ViewStubProxy and registers this binding as its container. After clearing its
 * own single dirty bit, executeBindings forwards to the stub's child binding once inflation has
 * produced one. No variables are bound.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;

public class RoomOfflineBindingImpl extends RoomOfflineBinding {

        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
        /**
         * Slots 1–5 come from view ids and slot 0 is the root RelativeLayout, six slots in total.
         */
        private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
        static {
            sViewsWithIds.put(R.id.room_bg, 1);
            sViewsWithIds.put(R.id.svga_image_view_bg, 2);
            sViewsWithIds.put(R.id.tv_tip, 3);
            sViewsWithIds.put(R.id.main_container, 4);
            sViewsWithIds.put(R.id.vs_room_offline, 5);
        }
        private long mDirtyFlags = -1L;
        private final android.widget.RelativeLayout mboundView0;

        public RoomOfflineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
        }
    private RoomOfflineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The proxy needs its containing binding in order to create a binding for the view it
        // inflates; that binding is what getBinding later returns.
        this.offlineStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variable ids exist here; true is returned whatever the id.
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
        // the offline stub has a binding only once it is inflated
        if (this.offlineStub.getBinding() != null) {
            // executeBindingsOn runs the child's pending bindings at once, so the inflated view is
            // refreshed in the same pass as this binding.
            ViewDataBinding.executeBindingsOn(this.offlineStub.getBinding());
        }
    }
}
