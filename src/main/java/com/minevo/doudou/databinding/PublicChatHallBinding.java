/*
 * Concrete TabTitleBinding for a tabbed page. It maps seven view slots, keeps the root
 * RelativeLayout, and on each bind applies the stored click listener to the search button and the
 * hints text. setClickListener and invalidateAll mark dirty bits and request a rebind, and
 * executeBindings clears the bits and applies the listener.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.minevo.doudou.R;
import com.minevo.doudou.base.TitleBar;

public class PublicChatHallBinding extends TabTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids listed here fill slots 3 to 6; slots 0 to 2 hold the root, the hints text and the search
     * button, whose tags are cleared.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.fl_search_hints, 4);
        sViewsWithIds.put(R.id.stl_public_chat_hall, 5);
        sViewsWithIds.put(R.id.vp_ait_friend, 6);
    }
    @NonNull
    private final RelativeLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public PublicChatHallBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Position fixes each TabTitleBinding field: btnSearch gets slot 2, tabLayout slot 5, tvHints
     * slot 1 and viewPager slot 6. Slots 4 and 3 go to the frame and title bar arguments.
     */
    private PublicChatHallBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[2]
            , (FrameLayout) bindings[4]
            , (SlidingTabLayout) bindings[5]
            , (TitleBar) bindings[3]
            , (TextView) bindings[1]
            , (ViewPager) bindings[6]
        );
        this.btnSearch.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvHints.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Accepts only id 5 for the listener; other ids return false.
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
        synchronized (this) {
                // Bit 0x2 falls inside the 0x3 mask, so a full pass reapplies the listener.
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

                // Both views share one listener; a null listener removes their handlers on the
                // next pass.
                this.btnSearch.setOnClickListener(clickListener);
                this.tvHints.setOnClickListener(clickListener);
        }
    }
}
