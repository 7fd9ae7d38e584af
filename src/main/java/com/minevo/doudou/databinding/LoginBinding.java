/*
 * Binds click handling on a login screen. setClickListener stores one View.OnClickListener and
 * sets bit 0x1, and invalidateAll sets 0x2. executeBindings then attaches that one listener to six
 * views, so a single handler receives all their clicks. mDirtyFlags is shared by the setter and
 * executeBindings and is read and cleared under synchronization. The text inputs and checkbox are
 * exposed through LoginFormBinding but get no listener here.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;

public class LoginBinding extends LoginFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Id-only views fill slots 7 to 12; slots 1 to 6 are the views that take the listener,
        // found through their binding tags.
        sViewsWithIds.put(R.id.tv_welcome, 7);
        sViewsWithIds.put(R.id.indicator, 8);
        sViewsWithIds.put(R.id.et_phone, 9);
        sViewsWithIds.put(R.id.et_code, 10);
        sViewsWithIds.put(R.id.et_password, 11);
        sViewsWithIds.put(R.id.cb_agreement, 12);
    }

    // views
    @NonNull
    private final ConstraintLayout rootView;

    public LoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: root 0, listener views 1 to 6, id-only views 7 to 12.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 5 is the click-listener variable; other ids return false.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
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
            // Overwrites the flags with bit 0x2, so any earlier bits are replaced, then schedules
            // executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }


    private LoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Arguments follow LoginFormBinding's parameter order, e.g. slot 1 becomes tvWelcome and
        // slot 12 agreementCheck.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.CheckBox) bindings[12]
                , (android.widget.EditText) bindings[10]
                , (android.widget.EditText) bindings[11]
                , (android.widget.EditText) bindings[9]
                , (android.widget.ImageButton) bindings[2]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[7]
        );
        // Clears the binding tags mapBindings used to locate these views before the binding takes
        // them over.
        this.tvWelcome.setTag(null);
        this.loginButton.setTag(null);
        this.indicatorView.setTag(null);
        this.eyeIcon.setTag(null);
        this.clearIcon.setTag(null);
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.sendCodeText.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the listener, null at first, is applied.
        invalidateAll();
    }

    /**
     * Starts at -1 and is replaced with 0x2 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // A null listener is stored and passed on, which clears the handler on all six views at
        // the next pass.
        this.clickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies with the same id 5 that setVariable accepts.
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

        // Either a new listener (0x1) or invalidateAll (0x2) reattaches the current listener to
        // every view.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvWelcome.setOnClickListener(clickListener);
            this.loginButton.setOnClickListener(clickListener);
            this.indicatorView.setOnClickListener(clickListener);
            this.eyeIcon.setOnClickListener(clickListener);
            this.clearIcon.setOnClickListener(clickListener);
            this.sendCodeText.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }
}
