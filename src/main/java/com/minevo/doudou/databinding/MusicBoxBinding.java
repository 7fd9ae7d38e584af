/*
 * Concrete ListPageBinding that maps 14 view slots from the inflated layout and keeps the root
 * RelativeLayout. On each bind it applies the single stored click listener to the back, more,
 * empty, music and add image views. setClickListener and invalidateAll set dirty bits and request
 * a rebind, and executeBindings clears the bits and reassigns the listener.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;

public class MusicBoxBinding extends ListPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids listed here fill slots 6 to 13; slots 0 to 5 are the views whose tags the constructor
     * clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_bg, 6);
        sViewsWithIds.put(R.id.transparent_view, 7);
        sViewsWithIds.put(R.id.title_layout, 8);
        sViewsWithIds.put(R.id.music_box_layout, 9);
        sViewsWithIds.put(R.id.song_name, 10);
        sViewsWithIds.put(R.id.artist_name, 11);
        sViewsWithIds.put(R.id.empty_bg, 12);
        sViewsWithIds.put(com.tiantian.seekdreams.R.id.recycler_view, 13);
    }
    @NonNull
    private final RelativeLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public MusicBoxBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * Slots are passed to the superclass by position, so these indices decide which
     * ListPageBinding field holds which view: for example ivBack gets slot 2, ivMore slot 1 and
     * recyclerView slot 13. Reordering them swaps views silently wherever the types match.
     */
    private MusicBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[11]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[12]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[9]
            , (ImageView) bindings[3]
            , (RecyclerView) bindings[13]
            , (TextView) bindings[10]
            , (RelativeLayout) bindings[8]
            , (View) bindings[7]
        );
        this.ivBack.setTag(null);
        this.ivMore.setTag(null);
        this.ivEmpty.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivMusic.setTag(null);
        this.ivAdd.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only id 5, the click listener, is accepted; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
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
        // Bit 0x2 makes the next pass reapply the listener even if none was ever set.
        synchronized (this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

                // One listener serves all five views and receives the clicked view to tell them
                // apart; a null listener clears each handler.
                this.ivBack.setOnClickListener(clickListener);
                this.ivMore.setOnClickListener(clickListener);
                this.ivEmpty.setOnClickListener(clickListener);
                this.ivMusic.setOnClickListener(clickListener);
                this.ivAdd.setOnClickListener(clickListener);
        }
    }
}
