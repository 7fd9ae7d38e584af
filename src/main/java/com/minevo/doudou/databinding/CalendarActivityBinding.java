/*
 * Wraps a layout whose views are found by id only, with no bound expressions or variables. The
 * public constructor has mapBindings fill ten slots, passes slots 1 to 9 to RefreshTitleBinding in
 * that class's parameter order, and keeps slot 0, the root RelativeLayout. The dirty-flag cycle
 * still runs: construction sets the invalidate-all bit and requests a rebind, and executeBindings
 * only clears the bits.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.minevo.doudou.R;
import com.minevo.doudou.base.TitleBar;

public class CalendarActivityBinding extends RefreshTitleBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root, so
     * the ids take 1 to 9 and the array size is 10.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(com.tiantian.seekdreams.R.id.swipe_refresh, 3);
        sViewsWithIds.put(com.tiantian.seekdreams.R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.tv_time, 5);
        sViewsWithIds.put(R.id.iv_date, 6);
        sViewsWithIds.put(R.id.iv_go_today, 7);
        sViewsWithIds.put(R.id.view_line, 8);
        sViewsWithIds.put(R.id.tv_gold_num, 9);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public CalendarActivityBinding(@NonNull DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 10, sIncludes, sViewsWithIds));
    }
    private CalendarActivityBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The casts rely on the slot numbers in sViewsWithIds, and the argument order must follow
        // the base constructor; for example, ivDate is slot 6 and ivGoToday is slot 7. Swapping
        // entries mislabels views or throws ClassCastException.
        super(component, root, 0
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (View) bindings[2]
            , (RecyclerView) bindings[4]
            , (SwipeRefreshLayout) bindings[3]
            , (TitleBar) bindings[1]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (View) bindings[8]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is this layout's only flag and means rebind everything; assigning it
                // replaces the all-ones start value of mDirtyFlags.
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
