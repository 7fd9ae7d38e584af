/*
 * Concrete binding for the login form. The public constructor has mapBindings walk the root and
 * fill a nine-slot array, using sViewsWithIds to put each view with an id at its slot, and the
 * private constructor casts those slots into the base class fields. Slot 0 holds the root
 * LinearLayout. Pending work is tracked in dirtyFlags, which invalidateAll sets and
 * executeBindings clears, but no view property is written when bindings execute.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;
import com.minevo.doudou.base.TitleBar;

public class LoginFormBinding2 extends LoginBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.et_phone, 2);
        sViewsWithIds.put(R.id.code_layout, 3);
        sViewsWithIds.put(R.id.et_code, 4);
        sViewsWithIds.put(R.id.btn_get_code, 5);
        sViewsWithIds.put(R.id.btn_regist, 6);
        sViewsWithIds.put(R.id.text, 7);
        sViewsWithIds.put(R.id.ll_text, 8);
    }

    @NonNull
    private final LinearLayout rootLayout;

    /**
     * The initial -1 is replaced by 0x2 as soon as the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    public LoginFormBinding2(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private LoginFormBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[5]
                , (Button) bindings[6]
                , (LinearLayout) bindings[3]
                , (EditText) bindings[4]
                , (EditText) bindings[2]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[7]
                , (TitleBar) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root layout's plain tag; setRootTag then records this binding on root, so the
        // binding can be found from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind; requestRebind schedules executeBindings instead of running
            // it at once.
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
        // Only variable id 5 is accepted; any other id returns false, telling the caller the
        // variable does not belong to this layout.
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

    public void setClickListener(@Nullable final View.OnClickListener clickListener) {

    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the pending flags without touching any view, so hasPendingBindings returns
            // false after the first pass.
            this.dirtyFlags = 0;
        }
    }
}
