/*
 * Wires one click listener to the four option texts of a title bar with a cancel action.
 * setClickListener stores the listener in the base field, sets bit 0x1 and schedules a rebind;
 * executeBindings later copies and clears the flags and, if 0x1 or the full-rebind bit 0x2 is set,
 * attaches that same listener to all four options. Views come from an eight-slot array filled by
 * mapBindings: slots 1 to 4 hold the option texts and slots 5 to 7 the views with ids.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;
import com.minevo.doudou.base.TitleBar;

public class TitleBarCancelBinding extends TitleBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 5);
        sViewsWithIds.put(R.id.tv_cancel, 6);
        sViewsWithIds.put(R.id.ll, 7);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public TitleBarCancelBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private TitleBarCancelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is not field order: option1Text receives slot 3, option2Text slot 4,
        // option3Text slot 1 and option4Text slot 2.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[7]
                , (TitleBar) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.option1Text.setTag(null);
        this.option2Text.setTag(null);
        this.option3Text.setTag(null);
        this.option4Text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 5 is the same id setClickListener passes to notifyPropertyChanged; a value of any
        // other type makes the cast throw ClassCastException.
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object,
                                    final int fieldId) {
        return false;
    }

    @Override
    public void setClickListener(
            @Nullable final View.OnClickListener clickListener) {
        // A null listener is allowed; once bound, it removes the listener from all four options.
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        // A listener set after the first pass rebinds with 0x1 alone, which still passes this
        // mask, so all four views receive the new listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.option1Text.setOnClickListener(clickListener);
            this.option2Text.setOnClickListener(clickListener);
            this.option3Text.setOnClickListener(clickListener);
            this.option4Text.setOnClickListener(clickListener);
        }
    }
}
