/*
 * Connects the gift dialog layout to GiftDialogBinding without binding any data. The constructor
 * finds the twenty-five views, and a rebind only clears the dirty flags. setVariable accepts a
 * click listener under id 5, but setClickListener keeps nothing, so executeBindings has no value
 * to push.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;

public class GiftDialogBindingImpl2 extends GiftDialogBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.ll_tabs, 1);
    sViewsWithIds.put(R.id.tv_normal_gift_tab, 2);
    sViewsWithIds.put(R.id.tv_magic, 3);
    sViewsWithIds.put(R.id.tv_noble_gift_tab, 4);
    sViewsWithIds.put(R.id.rl_dialog_gift_layout, 5);
    sViewsWithIds.put(R.id.gift_dialog_header, 6);
    sViewsWithIds.put(R.id.avatar_list, 7);
    sViewsWithIds.put(R.id.desc_layout, 8);
    sViewsWithIds.put(R.id.iv_avatar, 9);
    sViewsWithIds.put(R.id.tv_nick, 10);
    sViewsWithIds.put(R.id.gift_dialog_info_text, 11);
    sViewsWithIds.put(R.id.tv_send_car, 12);
    sViewsWithIds.put(R.id.rl_gift, 13);
    sViewsWithIds.put(R.id.gridView, 14);
    sViewsWithIds.put(R.id.rv_magic, 15);
    sViewsWithIds.put(R.id.gift_layout_indicator, 16);
    sViewsWithIds.put(R.id.et_gift_message, 17);
    sViewsWithIds.put(R.id.gift_dialog_footer, 18);
    sViewsWithIds.put(R.id.text_gold, 19);
    sViewsWithIds.put(R.id.btn_recharge, 20);
    sViewsWithIds.put(R.id.gift_dialog_amount_layout, 21);
    sViewsWithIds.put(R.id.gift_number_layout, 22);
    sViewsWithIds.put(R.id.gift_number_text, 23);
    sViewsWithIds.put(R.id.btn_send, 24);
  }

  public GiftDialogBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 25 slots: one tagged root plus the 24 id entries above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }
  private GiftDialogBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[24]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.EditText) bindings[17]
        , (android.widget.RelativeLayout) bindings[21]
        , (android.widget.LinearLayout) bindings[18]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[11]
        , (com.minevo.doudou.ui.widget.gift.PageIndicatorView) bindings[16]
        , (android.widget.RelativeLayout) bindings[22]
        , (android.widget.TextView) bindings[23]
        , (androidx.recyclerview.widget.RecyclerView) bindings[14]
        , (com.minevo.doudou.common.widget.CircleImageView) bindings[9]
        , (android.widget.RadioGroup) bindings[1]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[13]
        , (androidx.recyclerview.widget.RecyclerView) bindings[15]
        , (android.widget.ScrollView) bindings[0]
        , (android.widget.TextView) bindings[19]
        , (android.widget.RadioButton) bindings[3]
        , (android.widget.TextView) bindings[10]
        , (android.widget.RadioButton) bindings[4]
        , (android.widget.RadioButton) bindings[2]
        , (android.widget.TextView) bindings[12]
        );
    // Only the root carries a tag to clear. setRootTag then links this binding to the root view.
    this.scrollView.setTag(null);
    setRootTag(root);
    // Leaves bit 0x2 set, so hasPendingBindings returns true until the first executeBindings.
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
    // Id 5 returns true even though the listener is not kept, and every other id returns false. A
    // value for id 5 of any other type throws ClassCastException.
    if (5 == variableId) {
        setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  // this layout binds no click handlers, so the listener is ignored
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields exist, so a field change never requests a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // There is nothing to bind. Clearing the flags is what makes hasPendingBindings return
        // false afterwards.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
