/*
 * Binds a room list item whose data-driven part is click handling. setClickListener stores a
 * listener and sets bit 0x2, and invalidateAll sets 0x8. executeBindings attaches the listener to
 * five views whenever either bit is set. setVariable routes ids 7, 5 and 15 to setSelected,
 * setClickListener and setRoomInfo. mDirtyFlags is shared by the setter and executeBindings and is
 * read and reset under synchronization.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;

public class RoomItemBinding extends RoomGiftBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Id-only views fill slots 6 to 16; slots 1 to 5 are the views that take the listener,
        // found through their binding tags.
        sViewsWithIds.put(R.id.fl_title, 6);
        sViewsWithIds.put(R.id.tv_room_tag, 7);
        sViewsWithIds.put(R.id.iv_beautiful, 8);
        sViewsWithIds.put(R.id.room_id, 9);
        sViewsWithIds.put(R.id.room_lock, 10);
        sViewsWithIds.put(R.id.tv_online_num, 11);
        sViewsWithIds.put(R.id.red_dot, 12);
        sViewsWithIds.put(R.id.fm_content, 13);
        sViewsWithIds.put(R.id.gift_view, 14);
        sViewsWithIds.put(R.id.room_car_svga, 15);
        sViewsWithIds.put(R.id.fl_box_notify, 16);
    }

    // views
    @NonNull
    private final RelativeLayout rootView;

    public RoomItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots: root 0, listener views 1 to 5, id-only views 6 to 16.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each id casts the value to its setter's type, so a value of another type throws
        // ClassCastException; unknown ids return false.
        if (7 == variableId) {
            setSelected((java.lang.Boolean) variable);
        } else if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else if (15 == variableId) {
            setRoomInfo((com.minevo.xchat_android_core.room.bean.RoomInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSelected(@Nullable java.lang.Boolean Selected) {
    }

    @Override
    public void setRoomInfo(@Nullable com.minevo.xchat_android_core.room.bean.RoomInfo RoomInfo) {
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
            // 0x8 is the invalidate bit; together with the listener bit 0x2 it forms the 0xa mask
            // in executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }


    private RoomItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Arguments follow RoomGiftBaseBinding's parameter order, mixing tagged slots 1 to 5 with
        // id slots, starting with 16 (fl_box_notify) and ending with 7 (tv_room_tag).
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[16]
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.FrameLayout) bindings[13]
                , (com.minevo.doudou.avroom.widget.GiftV2View) bindings[14]
                , (android.widget.ImageButton) bindings[1]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[12]
                , (com.opensource.svgaplayer.SVGAImageView) bindings[15]
                , (android.widget.TextView) bindings[9]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[11]
                , (SuperTextView) bindings[7]
        );
        // Clears the binding tags mapBindings used to find the five listener views.
        this.btnBack.setTag(null);
        this.ivAvatar.setTag(null);
        this.llBottom.setTag(null);
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.ivBadge.setTag(null);
        this.tvPrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts at -1 and is replaced with 0x8 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // A null listener is stored and passed on, clearing the handler on all five views at the
        // next pass.
        this.clickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies with the same id 5 that setVariable routes here.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.clickListener;

        // 0xa is 0x2 | 0x8. After invalidateAll the flags are 0x8, and 0x8 & 0xa = 0x8; after
        // setClickListener alone, 0x2 & 0xa = 0x2. Either way the listener is attached.
        if ((dirtyFlags & 0xaL) != 0) {
            this.btnBack.setOnClickListener(clickListener);
            this.ivAvatar.setOnClickListener(clickListener);
            this.llBottom.setOnClickListener(clickListener);
            this.ivBadge.setOnClickListener(clickListener);
            this.tvPrice.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }
}
