/*
 * Binds one click listener onto the buttons, icons and text actions of an input screen whose view
 * fields are declared in EditInputBinding. setClickListener stores the listener in mClickListener
 * and sets bit 0x1, and invalidateAll sets bit 0x2. executeBindings attaches the listener to seven
 * views whenever either bit is set.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;

public class LoginBindingImpl extends EditInputBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_welcome, 8);
    sViewsWithIds.put(R.id.indicator, 9);
    sViewsWithIds.put(R.id.et_phone, 10);
    sViewsWithIds.put(R.id.et_password, 11);
    sViewsWithIds.put(R.id.tv_agreement, 12);
  }

  public LoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 slots: eight tagged views plus five id entries.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the order of the parent constructor's parameters. Several of them share a
    // type (two EditTexts, five ImageViews and four TextViews), so swapping two arguments still
    // compiles but binds the wrong views.
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[11]
        , (android.widget.EditText) bindings[10]
        , (android.widget.ImageButton) bindings[2]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[8]
        );
    this.clearButton.setTag(null);
    this.ivLeft.setTag(null);
    this.ivRight.setTag(null);
    this.ivExtra.setTag(null);
    this.ivMore.setTag(null);
    this.rootLayout.setTag(null);
    this.tvSubtitle.setTag(null);
    this.tvAction.setTag(null);
    setRootTag(root);
    // Leaves bit 0x2 set, so the first executeBindings attaches the listener even if none has been
    // set yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 5 is handled, and other ids return false. A value that is not an OnClickListener
    // throws ClassCastException at the cast.
    if (5 == variableId) {
        setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
      this.mClickListener = ClickListener;
      synchronized(this) {
          // Bit 0x1 is the listener bit listed in the flag mapping below.
          mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(5);
      super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Read after the flags were cleared, so a listener set during this pass sets bit 0x1 again and
    // is applied on the next rebind.
    android.view.View.OnClickListener clickListener = mClickListener;

    if ((dirtyFlags & 0x3L) != 0) {
        // Of the eight tagged views, rootLayout is the only one that gets no listener. A null
        // listener is passed as null to the other seven.
        this.clearButton.setOnClickListener(clickListener);
        this.ivLeft.setOnClickListener(clickListener);
        this.ivRight.setOnClickListener(clickListener);
        this.ivExtra.setOnClickListener(clickListener);
        this.ivMore.setOnClickListener(clickListener);
        this.tvSubtitle.setOnClickListener(clickListener);
        this.tvAction.setOnClickListener(clickListener);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): clickListener
      flag 1 (0x2L): null
    flag mapping end*/
}
