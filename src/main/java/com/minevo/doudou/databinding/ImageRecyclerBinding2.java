/*
 * Binds the image list layout and wires one click listener onto its close, back and shade images.
 * The public constructor has ViewDataBinding.mapBindings collect nine views into an array, and the
 * private constructor casts the slots into the parent's fields. mDirtyFlags is shared state
 * guarded by this object's lock: invalidateAll sets bit 2 and setClickListener sets bit 1.
 * executeBindings copies and clears the flags, then reattaches the listener when either bit is
 * set.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;

public class ImageRecyclerBinding2 extends ImageListBinding {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to array slots 4 to 8; slots 0 to 3 come from the views' binding tags
     * instead.
     */
    private static final SparseIntArray sViewsWithIds;

    private final RelativeLayout rootLayout;
    /**
     * Starts with every bit set, but invalidateAll in the constructor replaces it with 2 before
     * any bind runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_bg, 4);
        sViewsWithIds.put(R.id.transparent_view, 5);
        sViewsWithIds.put(R.id.title_layout, 6);
        sViewsWithIds.put(R.id.empty_bg, 7);
        sViewsWithIds.put(com.tiantian.seekdreams.R.id.recycler_view, 8);
    }

    public ImageRecyclerBinding2(DataBindingComponent bindingComponent, View root) {
        // Nine slots are requested: 0 is the root, 1 to 3 are tagged views, and 4 to 8 are the ids
        // in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 5 is the click listener; any other id returns false so the caller knows it
        // was not taken.
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        // setClickListener and executeBindings change the flags under the same lock, so this read
        // never sees a half-updated value.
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
            // Bit 2 marks a full refresh; executeBindings checks it with mask 0x3, so this alone
            // reattaches the listener.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    private ImageRecyclerBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[7]
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
                , (RecyclerView) bindings[8]
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[6]
                , (View) bindings[5]
        );
        // Tags that mapBindings used to find these views are cleared so they do not linger on the
        // views.
        closeImage.setTag(null);
        backImage.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        shadeImage.setTag(null);

        // Ties the root view to this binding so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            // Bit 1 records that the listener changed; it is ORed in so a pending full refresh
            // (bit 2) is kept.
            mDirtyFlags |= 1L;
        }
        // Observers of variable 5 are told first, then requestRebind schedules executeBindings.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing in one locked step means a setter that runs after this point
            // marks the binding dirty again instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.mClickListener;

        // Example: after setClickListener only, the flags are 1 and 1 & 0x3 = 1, so all three
        // images get the listener; with flags 0 nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            this.closeImage.setOnClickListener(clickListener);
            this.backImage.setOnClickListener(clickListener);
            this.shadeImage.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound here, so a field change never requires a rebind.
        return false;
    }
}
