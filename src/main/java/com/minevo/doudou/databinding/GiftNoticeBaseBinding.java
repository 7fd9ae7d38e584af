/*
 * Declares the views and the data field shared by gift notice bindings. A subclass passes eleven
 * views from its layout to the constructor. Seven of them are kept as public fields: sender avatar
 * and nick, gift image and count, receiver avatar and nick, and the room text. giftBean is the
 * protected notice data that a subclass stores and reads when writing these views.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

public abstract class GiftNoticeBaseBinding extends ViewDataBinding {

     @NonNull
    public final CircleImageView ivSendAvatar;
     @NonNull
    public final TextView tvSendNick;
     @NonNull
    public final ImageView ivGift;
     @NonNull
    public final TextView tvGiftNum;
     @NonNull
    public final CircleImageView ivRecvAvatar;
     @NonNull
    public final TextView tvRecvNick;
     @NonNull
    public final TextView tvRoomNo;
     @androidx.annotation.Nullable
    protected AllServiceGiftProtocol.DataBean giftBean;

    /**
     * The benefactor and receiver containers, the gift light container and the give text are
     * accepted, but only the seven fields above are assigned.
     */
    protected GiftNoticeBaseBinding(Object bindingComponent, View root, int localFieldCount
        , CircleImageView ivSendAvatar
        , LinearLayout benefactorContainer
        , TextView tvSendNick
        , ImageView ivGift
        , FrameLayout giftLightContainer
        , TextView tvGiftNum
        , TextView giveText
        , CircleImageView ivRecvAvatar
        , LinearLayout receiverContainer
        , TextView tvRecvNick
        , TextView tvRoomNo
        ) {
        super(bindingComponent, root, localFieldCount);
        this.ivSendAvatar = ivSendAvatar;
        this.tvSendNick = tvSendNick;
        this.ivGift = ivGift;
        this.tvGiftNum = tvGiftNum;
        this.ivRecvAvatar = ivRecvAvatar;
        this.tvRecvNick = tvRecvNick;
        this.tvRoomNo = tvRoomNo;
    }
}
