/*
 * Declares the views and variable setters for a room gift layout binding. A subclass hands in
 * sixteen views, of which eleven are kept as public fields. The subclass must also implement
 * setters for a RoomInfo, a selected flag and a click listener. clickListener is a protected field
 * available to the subclass for holding the listener it receives.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.minevo.doudou.avroom.widget.GiftV2View;
import com.minevo.xchat_android_core.room.bean.RoomInfo;

public abstract class RoomGiftBaseBinding extends ViewDataBinding {

     @NonNull
    public final FrameLayout flContainer;
     @NonNull
    public final ImageButton btnBack;
     @NonNull
    public final ImageView ivClose;

     @NonNull
    public final ImageView ivAvatar;
     @NonNull
    public final LinearLayout llBottom;
     @NonNull
    public final TextView tvTitle;
     @NonNull
    public final ImageView ivGiftIcon;
     @NonNull
    public final ImageView ivBadge;
     @NonNull
    public final TextView tvPrice;
     @NonNull
    public final TextView tvCount;
     @NonNull
    public final SuperTextView stvAction;

     @androidx.annotation.Nullable
    protected android.view.View.OnClickListener clickListener;

    /**
     * The left and right frames, the gift effect view, the hint text and the SVGA view are
     * accepted but not kept; only the eleven fields above are assigned.
     */
    protected RoomGiftBaseBinding(Object bindingComponent, View root, int localFieldCount
        , FrameLayout flContainer
        , FrameLayout flLeft
        , FrameLayout flRight
        , GiftV2View giftEffectView
        , ImageButton btnBack
        , ImageView ivClose
        , ImageView ivAvatar
        , LinearLayout llBottom
        , TextView tvHint
        , SVGAImageView svgaView
        , TextView tvTitle
        , ImageView ivGiftIcon
        , ImageView ivBadge
        , TextView tvPrice
        , TextView tvCount
        , SuperTextView stvAction
        ) {
        super(bindingComponent, root, localFieldCount);
        this.flContainer = flContainer;
        this.btnBack = btnBack;
        this.ivClose = ivClose;
        this.ivAvatar = ivAvatar;
        this.llBottom = llBottom;
        this.tvTitle = tvTitle;
        this.ivGiftIcon = ivGiftIcon;
        this.ivBadge = ivBadge;
        this.tvPrice = tvPrice;
        this.tvCount = tvCount;
        this.stvAction = stvAction;
    }

    /**
     * All three setters are abstract, so each subclass decides how the value reaches its views.
     * Each one is annotated to accept null.
     */
    public abstract void setRoomInfo(@androidx.annotation.Nullable RoomInfo roomInfo);
    public abstract void setSelected(@androidx.annotation.Nullable Boolean selected);
    public abstract void setClickListener(@androidx.annotation.Nullable View.OnClickListener clickListener);
}
