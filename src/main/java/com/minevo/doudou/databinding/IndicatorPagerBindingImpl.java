/*
 * Collects the views of an indicator-and-pager layout into a three-slot array and passes the
 * indicator and the pager to the base class; no data is bound. invalidateAll sets the single dirty
 * bit 0x1 and executeBindings only clears it, so hasPendingBindings is true from construction
 * until the first bind, and again after each invalidateAll.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import com.minevo.doudou.R;

public class IndicatorPagerBindingImpl extends IndicatorPagerBinding {

        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
        /**
         * The indicator takes slot 1 and the pager slot 2; slot 0 is the root LinearLayout.
         */
        private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
        static {
            sViewsWithIds.put(R.id.view_indicator, 1);
            sViewsWithIds.put(R.id.vp_public_chat_hall_my_message, 2);
        }
        private long mDirtyFlags = -1L;
        private final android.widget.LinearLayout mboundView0;

        public IndicatorPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
        }
    private IndicatorPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
            , (com.minevo.doudou.ui.widget.magicindicator.MagicIndicator) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variable ids are declared; the method returns true without reading its arguments.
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
        // Only resets the dirty bits, since there are no expressions to evaluate.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
