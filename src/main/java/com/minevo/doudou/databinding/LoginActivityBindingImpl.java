/*
 * Attaches one shared click listener to two buttons and two images of a phone login layout.
 * setClickListener stores the listener in the base-class field, sets bit 0x1 and requests a
 * rebind. executeBindings copies and clears the flags under the lock. When bit 0x1 or 0x2 was set,
 * it gives the stored listener to all four views. The constructor locates the views once and
 * passes them to PhoneLoginBinding in its parameter order.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minevo.doudou.R;

public class LoginActivityBindingImpl extends PhoneLoginBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 5 through 9 are filled by id lookup. Slots 1 to 4 are the four views that receive
        // the listener.
        sViewsWithIds.put(R.id.title_bar, 5);
        sViewsWithIds.put(R.id.et_phone, 6);
        sViewsWithIds.put(R.id.code_layout, 7);
        sViewsWithIds.put(R.id.et_code, 8);
        sViewsWithIds.put(R.id.et_password, 9);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public LoginActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, 0 through 9; slot 0 is the root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LoginActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must follow the base constructor's parameter order, and a slot holding a view
        // of another type fails the cast here.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (com.minevo.doudou.base.TitleBar) bindings[5]
            );
        this.getCodeButton.setTag(null);
        this.resetButton.setTag(null);
        this.clearPhoneImage.setTag(null);
        this.eyesImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x2, so the first pass runs even before any listener is set and
        // applies the current null.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
         // Only variable id 5 is accepted, and any other id returns false. A value that is not an
         // OnClickListener fails with ClassCastException.
         if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            // Bit 0x1 is set under the lock that executeBindings uses, so the change cannot be
            // cleared unseen by a pass already in progress.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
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
            // Assigning 0x2 is enough to force a full pass, because the only view update is
            // guarded by mask 0x3.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, java.lang.Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags together means a listener set after this point starts a
            // new pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // The same listener object goes to all four views, and a null listener is applied as well,
        // which removes their click callbacks.
        if ((dirtyFlags & 0x3L) != 0) {
            this.getCodeButton.setOnClickListener(clickListener);
            this.resetButton.setOnClickListener(clickListener);
            this.clearPhoneImage.setOnClickListener(clickListener);
            this.eyesImage.setOnClickListener(clickListener);
        }
    }
}
