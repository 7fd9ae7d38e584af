/*
 * Concrete login binding. It resolves the screen's views into an 11-slot array, passes them to
 * AbstractLoginBinding and puts one shared click listener on five views. setClick stores the
 * listener, sets dirty bit 1 and requests a rebind, while invalidateAll sets bit 2.
 * executeBindings acts on either bit and applies whatever listener is stored, null included.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;

public class LoginBinding2 extends AbstractLoginBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;

    static {
        // These views are found by id at slots 6 to 10. Slots 0 to 5 come from views carrying
        // binding tags, and the constructor clears those tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_welcome, 6);
        sViewsWithIds.put(R.id.indicator, 7);
        sViewsWithIds.put(R.id.et_phone, 8);
        sViewsWithIds.put(R.id.et_code, 9);
        sViewsWithIds.put(R.id.cb_agreement, 10);
    }

    public LoginBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private LoginBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2], (CheckBox) bindings[10], (EditText) bindings[9], (EditText) bindings[8], (ImageButton) bindings[3], (ImageView) bindings[7], (ImageView) bindings[1], (ImageView) bindings[4], (TextView) bindings[5], (TextView) bindings[6]);

        this.dirtyFlags = -1;
        // Clears the binding tags on the tagged views after they are captured, so the tags do not
        // stay on the views.
        this.checkCodeText.setTag(null);
        this.ibClose.setTag(null);
        this.ivChangeSecret.setTag(null);
        this.ivLogo.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loginText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener mClick = this.mClick;
        // Mask 3 covers bit 1 from setClick and bit 2 from invalidateAll. After construction
        // dirtyFlags is 2 and 3 & 2 = 2, so the listeners are assigned even before any click
        // handler is set.
        if ((3 & dirtyFlags) != 0) {
            // The check box and the two edit texts get no listener here; only these five views
            // share mClick.
            this.checkCodeText.setOnClickListener(mClick);
            this.ibClose.setOnClickListener(mClick);
            this.ivChangeSecret.setOnClickListener(mClick);
            this.ivLogo.setOnClickListener(mClick);
            this.loginText.setOnClickListener(mClick);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean varSet = true;
        // Accepts only variable id 5; any other id returns false, so the caller knows the variable
        // does not belong to this layout.
        if (5 == variableId) {
            setClick((View.OnClickListener) variable);
        } else {
            varSet = false;
        }
        return varSet;
    }

    @Override
    public void setClick(View.OnClickListener Click) {
        this.mClick = Click;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Announces property 5, then schedules the rebind that puts the new listener on the views.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
}
