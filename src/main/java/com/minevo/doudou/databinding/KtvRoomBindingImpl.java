/*
 * Binds a click listener onto the KTV room's top and speedy views and keeps the music player
 * stub's binding up to date. setClickListener stores the listener and sets bit 0x2, and
 * invalidateAll sets bit 0x8. executeBindings attaches the listener when either bit is set, then
 * runs any pending bindings of the inflated music player. Message and attachment values are
 * accepted by setVariable but not stored.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.minevo.doudou.R;

public class KtvRoomBindingImpl extends KtvRoomBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.ll_ktv_top, 6);
    sViewsWithIds.put(R.id.micro_view, 7);
    sViewsWithIds.put(R.id.message_view, 8);
    sViewsWithIds.put(R.id.fl_speedy_message, 9);
    sViewsWithIds.put(R.id.rv_speedy_message, 10);
    sViewsWithIds.put(R.id.iv_close_speedy_message, 11);
    sViewsWithIds.put(R.id.bottom_view, 12);
    sViewsWithIds.put(R.id.banner_activities, 13);
    sViewsWithIds.put(R.id.banner_luck, 14);
    sViewsWithIds.put(R.id.input_layout, 15);
    sViewsWithIds.put(R.id.input_edit, 16);
    sViewsWithIds.put(R.id.vs_music_player, 17);
  }
  @NonNull
  private final RelativeLayout rootLayout;

  public KtvRoomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 18 slots, which is the highest index, 17, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private KtvRoomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.minevo.doudou.ui.widget.Banner) bindings[13]
        , (com.minevo.doudou.ui.widget.Banner) bindings[14]
        , (com.minevo.doudou.avroom.widget.BottomView) bindings[12]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.FrameLayout) bindings[9]
        , (android.widget.EditText) bindings[16]
        , (android.widget.RelativeLayout) bindings[15]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[11]
        , (com.coorchice.library.SuperTextView) bindings[2]
        , (com.coorchice.library.SuperTextView) bindings[1]
        , (android.widget.LinearLayout) bindings[6]
        , (com.minevo.doudou.avroom.widget.MessageView) bindings[8]
        , (com.minevo.doudou.avroom.widget.MicroView) bindings[7]
        , (android.widget.ImageView) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , new ViewStubProxy((ViewStub) bindings[17])
        );
    // These tagged views have their tags cleared once they are mapped, and setRootTag below stores
    // this binding on the root.
    this.ivTopImage.setTag(null);
    this.tvKtvTitle.setTag(null);
    this.superTextFirst.setTag(null);
    this.superTextSecond.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.ivSpeedy.setTag(null);
    // Tells the proxy which binding owns the stub, so the binding inflated from the stub is tied
    // back to this one.
    this.musicPlayerStub.setContainingBinding(this);
    setRootTag(root);
    // Bit 0x8 alone marks a full refresh. It passes the 0xa test in executeBindings, so the
    // listener is attached on the first pass even while it is still null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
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
    // Ids 4, 5 and 1 return true, and any other id returns false. A value of the wrong type throws
    // ClassCastException at the cast.
    boolean variableSet = true;
    if (4 == variableId) {
        setMessage((com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage) variable);
    }
    else if (5 == variableId) {
        setClickListener((android.view.View.OnClickListener) variable);
    }
    else if (1 == variableId) {
        setAttachment((com.minevo.xchat_android_core.im.custom.bean.CustomAttachment) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  public void setMessage(@Nullable com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage Message) {
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
      this.clickListener = ClickListener;
      synchronized(this) {
          // Bit 0x2 marks the listener as changed. notifyPropertyChanged(5) uses the same id that
          // setVariable maps to this setter.
          mDirtyFlags |= 0x2L;
      }
      notifyPropertyChanged(5);
      super.requestRebind();
  }

  public void setAttachment(@Nullable com.minevo.xchat_android_core.im.custom.bean.CustomAttachment Attachment) {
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
        // Copies and clears the flags in one locked step, so a listener set during this pass is
        // applied on the next rebind.
        mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;

    // 0xa covers bit 0x2 (listener changed) and bit 0x8 (full refresh). A null listener is passed
    // as null to all five views.
    if ((dirtyFlags & 0xaL) != 0) {
        this.ivTopImage.setOnClickListener(clickListener);
        this.tvKtvTitle.setOnClickListener(clickListener);
        this.superTextFirst.setOnClickListener(clickListener);
        this.superTextSecond.setOnClickListener(clickListener);
        this.ivSpeedy.setOnClickListener(clickListener);
    }
    // getBinding returns null until the stub is inflated. After that, the stub's pending bindings
    // run in the same pass as this binding.
    if (musicPlayerStub.getBinding() != null) {
       executeBindingsOn(musicPlayerStub.getBinding());
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
