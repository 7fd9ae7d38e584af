/*
 * Binds a layout rooted in a RelativeLayout that takes no data variables. The public constructor
 * finds its views by id through mapBindings and passes them to TitleRecyclerBinding. After that,
 * the binding only tracks a dirty flag, which executeBindings clears without writing to any view.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;

public class CalendarBinding extends TitleRecyclerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps each layout id to its slot in the bindings array; the private constructor reads the
        // same slots, e.g. slot 1 as the TitleBar and slot 4 as the RecyclerView.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(com.tiantian.seekdreams.R.id.swipe_refresh, 3);
        sViewsWithIds.put(com.tiantian.seekdreams.R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.tv_time, 5);
        sViewsWithIds.put(R.id.iv_date, 6);
        sViewsWithIds.put(R.id.iv_go_today, 7);
    }

    // views
    @NonNull
    private final RelativeLayout rootView;

    public CalendarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 8 covers slot 0 for the root plus the seven id slots 1 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every variableId without storing the value, since executeBindings has
        // nothing to apply.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as a pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with one bit instead of OR-ing, then schedules executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    private CalendarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slots go in TitleRecyclerBinding's parameter order, so slot 6 (iv_date) comes first and
        // slot 1 (title_bar) sixth.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.view.View) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
                , (com.minevo.doudou.base.TitleBar) bindings[1]
                , (android.widget.TextView) bindings[5]
        );
        this.rootView = (RelativeLayout) bindings[0];
        // Clears the root's binding tag once mapBindings has read it; setRootTag then ties this
        // binding to the root view.
        this.rootView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first pass runs executeBindings.
        invalidateAll();
    }

    /**
     * Field initializers run after super(), so the flags hold -1 until invalidateAll in the
     * constructor replaces them with 0x1.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only resets the flags; no view value is written.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observable field is registered, so this never requests
        // a rebind.
        return false;
    }
}
