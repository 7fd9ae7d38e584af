/*
 * Collects a title-edit layout into a six-slot array, holding the title bar, title field, title
 * count, description field, description count and the root LinearLayout, and hands the views to
 * TitleEditBinding. Variable id 5 is accepted as a click listener, but setClickListener has an
 * empty body, so no value is kept and no dirty bit is set. executeBindings only clears the 0x2 bit
 * that invalidateAll sets.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import com.minevo.doudou.R;

public class TitleEditBindingImpl extends TitleEditBinding {

        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
        private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
        static {
            sViewsWithIds.put(R.id.title_bar, 1);
            sViewsWithIds.put(R.id.et_title, 2);
            sViewsWithIds.put(R.id.tv_title_count, 3);
            sViewsWithIds.put(R.id.et_desc, 4);
            sViewsWithIds.put(R.id.tv_desc_count, 5);
        }
        private long mDirtyFlags = -1L;
        private final android.widget.LinearLayout mboundView0;

        public TitleEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
        }
    private TitleEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // Slot 4 is the description field, 2 the title field, 1 the title bar, 5 the
            // description count and 3 the title count, in the base constructor's parameter order.
            super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (com.minevo.doudou.base.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Id 5 returns true even though setClickListener keeps nothing; other ids return
            // false.
            if (5 == variableId) {
                setClickListener((android.view.View.OnClickListener) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

        @Override
        public void setClickListener(android.view.View.OnClickListener ClickListener) { }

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
                // 0x2 is the only bit this class ever sets; it keeps hasPendingBindings true until
                // the next executeBindings.
                mDirtyFlags = 0x2L;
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
