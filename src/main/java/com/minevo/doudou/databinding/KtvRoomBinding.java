/*
 * Base for the KTV room binding. It exposes the banners, bottom bar, message and microphone views,
 * the speedy-message panel, the input row, the top title views and a proxy for the music player
 * stub. A subclass passes the views to the constructor and implements setClickListener, keeping
 * the listener in the protected clickListener field that its executeBindings reads.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.avroom.widget.BottomView;
import com.minevo.doudou.avroom.widget.MessageView;
import com.minevo.doudou.avroom.widget.MicroView;
import com.minevo.doudou.ui.widget.Banner;

public abstract class KtvRoomBinding extends ViewDataBinding {

  @NonNull public final Banner bannerActivities;

  @NonNull public final Banner bannerLuck;

  @NonNull public final BottomView bottomView;

  @NonNull public final ImageView ivTopImage;

  @NonNull public final FrameLayout flSpeedyMessage;

  @NonNull public final EditText inputEdit;

  @NonNull public final RelativeLayout inputLayout;

  @NonNull public final TextView tvKtvTitle;

  @NonNull public final ImageView ivCloseSpeedyMessage;

  @NonNull public final SuperTextView superTextFirst;

  @NonNull public final SuperTextView superTextSecond;

  @NonNull public final MessageView messageView;

  @NonNull public final MicroView microView;

  @NonNull public final ImageView ivSpeedy;

  @NonNull public final RecyclerView rvSpeedyMessage;

  /**
   * Wraps a ViewStub, so the music player layout and its binding exist only after the stub is
   * inflated.
   */
  @NonNull public final ViewStubProxy musicPlayerStub;

  /**
   * llKtvTop is accepted but not kept as a field. Every other view parameter is assigned below, in
   * declaration order.
   */
  protected KtvRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
                           Banner bannerActivities, Banner bannerLuck, BottomView bottomView, ImageView ivTopImage, FrameLayout flSpeedyMessage,
                           EditText inputEdit, RelativeLayout inputLayout, TextView tvKtvTitle, ImageView ivCloseSpeedyMessage,
                           SuperTextView superTextFirst, SuperTextView superTextSecond, LinearLayout llKtvTop, MessageView messageView,
                           MicroView microView, ImageView ivSpeedy, RecyclerView rvSpeedyMessage, ViewStubProxy musicPlayerStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerActivities = bannerActivities;
    this.bannerLuck = bannerLuck;
    this.bottomView = bottomView;
    this.ivTopImage = ivTopImage;
    this.flSpeedyMessage = flSpeedyMessage;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
    this.tvKtvTitle = tvKtvTitle;
    this.ivCloseSpeedyMessage = ivCloseSpeedyMessage;
    this.superTextFirst = superTextFirst;
    this.superTextSecond = superTextSecond;
    this.messageView = messageView;
    this.microView = microView;
    this.ivSpeedy = ivSpeedy;
    this.rvSpeedyMessage = rvSpeedyMessage;
    this.musicPlayerStub = musicPlayerStub;
  }
  /**
   * KtvRoomBindingImpl implements this by storing the listener in clickListener and requesting a
   * rebind.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  protected View.OnClickListener clickListener;
}
