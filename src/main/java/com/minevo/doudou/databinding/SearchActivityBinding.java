/*
 * Binds the search screen layout, which has no data variables. It captures the root and six child
 * views once, and its binding pass only clears the dirty flag. All children are located by id
 * through the table below, and the root LinearLayout is kept privately.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tiantian.seekdreams.R;

public class SearchActivityBinding extends SearchBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =  null;
    @Nullable
    private static final  SparseIntArray sViewsWithIds =  new  SparseIntArray();
    static  {
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(com.minevo.doudou.R.id.search_icon, 2);
        sViewsWithIds.put(com.minevo.doudou.R.id.search_edit, 3);
        sViewsWithIds.put(com.minevo.doudou.R.id.iv_clear_text, 4);
        sViewsWithIds.put(com.minevo.doudou.R.id.tv_search, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout llRoot;

    public SearchActivityBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }
    private SearchActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The superclass takes views in its own order, so each cast picks its slot by id. For
        // example, the second argument, ivClearText, is slot 4.
        super(bindingComponent, view, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[4]
            , (RecyclerView) bindings[6]
            , (EditText) bindings[3]
            , (ImageView) bindings[2]
            , (TextView) bindings[5]
            );
        this.llRoot =  ((LinearLayout) bindings[0]);
        this.llRoot.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the only flag used, since there are no variables to track.
            mDirtyFlags =  1;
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here, so a pass only marks the flags clean, after which
        // hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
