/*
 * Binds one BgInfo to an item layout. The constructor finds the views, setBgInfo records the item
 * and marks it dirty, and executeBindings later writes the cover URL, name, price text, label
 * visibility and label type onto the views. Changes are tracked as bits in mDirtyFlags, which is
 * read and cleared under the object's lock, so a setter only requests a rebind and all view work
 * happens in executeBindings. Bit 0x1 means a new BgInfo and 0x2 means a full invalidation. Higher
 * bits record which branches of the label-type test were taken.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.DMTextView;

public class BgInfoItemBindingImpl extends BgInfoItemBinding2  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.rl_root, 6);
    sViewsWithIds.put(R.id.tv_try_drive, 7);
    sViewsWithIds.put(R.id.view_select, 8);
  }
  @NonNull
  private final RelativeLayout rootLayout;
  @NonNull
  private final ImageView ivCover;
  @NonNull
  private final DMTextView tvPrice;
  @NonNull
  private final ImageView ivLabel;
  @NonNull
  private final TextView tvName;

  public BgInfoItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings returns nine slots, and the private constructor casts each slot to its view
    // type.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private BgInfoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.cardview.widget.CardView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.view.View) bindings[8]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    // Each tagged view has its tag cleared once it is mapped. setRootTag then stores this binding
    // on the root view so it can be looked up from that view.
    this.rootLayout.setTag(null);
    this.ivCover = (ImageView) bindings[1];
    this.ivCover.setTag(null);
    this.tvName = (TextView) bindings[2];
    this.tvName.setTag(null);
    this.ivLabel = (ImageView) bindings[3];
    this.ivLabel.setTag(null);
    this.tvPrice = (DMTextView) bindings[4];
    this.tvPrice.setTag(null);
    this.tvTryDrive.setTag(null);
    setRootTag(root);
    // Leaves bit 0x2 set, so the first executeBindings fills every view even if no BgInfo has been
    // set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This is an assignment, not an OR: any pending bits are replaced by the single
        // full-refresh bit, which passes every 0x3 test in executeBindings.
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
    // Only variable id 2 is handled here, and any other id returns false. A value for id 2 that is
    // not a BgInfo throws ClassCastException at the cast.
    if (2 == variableId) {
        setBgInfo((com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  public void setBgInfo(@Nullable com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo BgInfo) {
      this.bgInfo = BgInfo;
      synchronized(this) {
          // Bit 0x1 marks the item as changed. The lock pairs with the read-and-clear in
          // executeBindings, so a flag set during a rebind is kept for the next pass.
          mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(2);
      super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so a field change never
    // causes a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copies and clears the flags in one locked step, and everything below works only from the
        // local copy.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Read once into a local, so a concurrent setBgInfo cannot swap the item partway through this
    // pass.
    com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo bgInfo = this.bgInfo;
    java.lang.String javaLangStringBgInfoGetPicPrefU15 = null;
    java.lang.String javaLangStringBgInfoGetNamePrefS15 = null;
    int bgInfoLabelType = 0;
    boolean bgInfoLabelType0 = false;
    boolean bgInfoLabelType1 = false;
    boolean rootViewVisible6 = false;
    boolean bgInfoLabelType229 = false;
    boolean bgInfoLabelType1RootViewInvisibleRootViewVisible2 = false;
    int rootViewViewVISIBLE = 0;
    java.lang.String javaLang_String__bgInfo_getPrice_ = null;
    java.lang.String javaLangStringValueOfBgInfoGetPrice = null;

    if ((dirtyFlags & 0x3L) != 0) {
            // With a null item the defaults stay in place: null picture, null name and label type
            // 0.
            if (bgInfo != null) {
                javaLangStringBgInfoGetPicPrefU15 = bgInfo.getPic();
                javaLangStringBgInfoGetNamePrefS15 = bgInfo.getName();
                bgInfoLabelType = bgInfo.getLabelType();
            }

            bgInfoLabelType0 = (bgInfoLabelType) == (0);
        if((dirtyFlags & 0x3L) != 0) {
            // Bits 0x80 and 0x40 record whether the label type was 0. Type 1 is tested only when
            // it was not 0, that is when 0x40 is set.
            if(bgInfoLabelType0) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
    }
    if ((dirtyFlags & 0x40L) != 0) {
        bgInfoLabelType1 = (bgInfoLabelType) == (1);
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // A short-circuit chain: type 0 or 1 gives true here. Otherwise bit 0x100 tells the next
        // step to test for type 2.
        rootViewVisible6 = (bgInfoLabelType0) ? (true) : (bgInfoLabelType1);
        if((dirtyFlags & 0x3L) != 0) {
            if(rootViewVisible6) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
    }
    if ((dirtyFlags & 0x100L) != 0) {
            bgInfoLabelType229 = (bgInfoLabelType) == (2);
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // label and price are shown only for label types 0, 1 and 2
        bgInfoLabelType1RootViewInvisibleRootViewVisible2 = (rootViewVisible6) ? (true) : (bgInfoLabelType229);
        if((dirtyFlags & 0x3L) != 0) {
            if(bgInfoLabelType1RootViewInvisibleRootViewVisible2) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
            }
        }
        // Example: label type 3 fails all three tests, so bits 0x4 and 0x10 are set, the label
        // becomes GONE and the price string stays null. Label type 1 sets 0x8 and 0x20, and the
        // label stays VISIBLE.
        rootViewViewVISIBLE = (bgInfoLabelType1RootViewInvisibleRootViewVisible2) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
    }
    if ((dirtyFlags & 0x8L) != 0) {
        // Bit 0x8 is set only when the label is visible. A null item has label type 0, so in that
        // case the price text becomes "0".
        javaLang_String__bgInfo_getPrice_ = java.lang.String.valueOf(bgInfo != null ? bgInfo.getPrice() : 0);
    }
    if ((dirtyFlags & 0x3L) != 0) {
        javaLangStringValueOfBgInfoGetPrice = (bgInfoLabelType1RootViewInvisibleRootViewVisible2) ? (javaLang_String__bgInfo_getPrice_) : (null);
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // All five views are written together whenever the item changed or a full refresh was
        // requested, even if some of the values are null.
        com.minevo.doudou.bindadapter.ViewAdapter.setNomalUrl(this.ivCover, javaLangStringBgInfoGetPicPrefU15);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, javaLangStringBgInfoGetNamePrefS15);
        this.ivLabel.setVisibility(rootViewViewVISIBLE);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, javaLangStringValueOfBgInfoGetPrice);
        com.minevo.doudou.bindadapter.ViewAdapter.setLimitType(this.tvTryDrive, bgInfoLabelType);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
