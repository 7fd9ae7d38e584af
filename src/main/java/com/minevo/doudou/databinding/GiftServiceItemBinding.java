/*
 * Abstract binding for a gift list row that exposes eleven views as final fields and holds one
 * item variable, mData. Concrete subclasses supply setData. The constructor runs ViewDataBinding's
 * setup first and then stores the row's views in fields.
 */
package com.minevo.doudou.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

public abstract class GiftServiceItemBinding extends ViewDataBinding  {

    // views
    @NonNull
    public final CircleImageView avatarView;
    @NonNull
    public final TextView countText2;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView badgeIcon;
    @NonNull
    public final ImageView giftIcon;
    @NonNull
    public final ConstraintLayout itemLayout;
    @NonNull
    public final ImageView levelIcon;
    @NonNull
    public final TextView ownerNameText;
    @NonNull
    public final CircleImageView ownerAvatarView;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final ImageView selectedIcon;
    // variables
    protected AllServiceGiftProtocol.DataBean mData;

    protected GiftServiceItemBinding(Object _bindingComponent, View root, int localFieldCount, @NonNull CircleImageView
    avatarView, @NonNull RelativeLayout priceLayout, @NonNull TextView countText2, @NonNull ImageView badgeIcon, @NonNull ImageView giftIcon
    , @NonNull TextView ownerNameText, @NonNull TextView priceText, @NonNull ImageView levelIcon, @NonNull View dividerView,
                                     @NonNull View lineView
    , @NonNull CircleImageView ownerAvatarView, @NonNull RelativeLayout infoLayout, @NonNull
    TextView nameText, @NonNull ConstraintLayout itemLayout, @NonNull ImageView selectedIcon) {
        super(_bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.countText2 = countText2;
        this.nameText = nameText;
        this.badgeIcon = badgeIcon;
        this.giftIcon = giftIcon;
        this.itemLayout = itemLayout;
        this.levelIcon = levelIcon;
        this.ownerNameText = ownerNameText;
        this.ownerAvatarView = ownerAvatarView;
        this.priceText = priceText;
        this.selectedIcon = selectedIcon;
    }
    /**
     * Has no body here, so storing mData and requesting a rebind are left to the concrete
     * subclass; null is allowed.
     */
    public abstract void setData(@Nullable AllServiceGiftProtocol.DataBean Data);

}
