/*
 * Abstract base for a gift-record row binding: it keeps the row's views as public final fields for
 * callers, and a protected DataBean that subclasses fill in setData. The constructor takes eleven
 * views in a fixed order, which subclasses must follow when casting from their bindings array, but
 * stores only eight of them.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

public abstract class GiftRecordBinding extends androidx.databinding.ViewDataBinding {

        public final com.minevo.doudou.common.widget.CircleImageView avatarImage;
        public final android.widget.TextView nameText;
        public final android.widget.ImageView giftImage;
        public final android.widget.TextView countText;
        public final com.minevo.doudou.common.widget.CircleImageView receiverAvatar;
        public final android.widget.TextView receiverNameText;
        public final android.widget.TextView messageText;
        public final android.widget.TextView roomIdText;
    /**
     * Set by the subclass's setData and read in executeBindings; null until setData is called.
     */
    protected AllServiceGiftProtocol.DataBean dataBean;
    /**
     * benefactorContainer, giveText and receiverContainer are accepted but not stored, so callers
     * cannot reach them through this class.
     */
    protected GiftRecordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.minevo.doudou.common.widget.CircleImageView avatarImage
        , android.widget.RelativeLayout benefactorContainer
        , android.widget.TextView nameText
        , android.widget.ImageView giftImage
        , android.widget.TextView countText
        , android.widget.ImageView giveText
        , com.minevo.doudou.common.widget.CircleImageView receiverAvatar
        , android.widget.RelativeLayout receiverContainer
        , android.widget.TextView receiverNameText
        , android.widget.TextView messageText
        , android.widget.TextView roomIdText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.giftImage = giftImage;
        this.countText = countText;
        this.receiverAvatar = receiverAvatar;
        this.receiverNameText = receiverNameText;
        this.messageText = messageText;
        this.roomIdText = roomIdText;
    }
    /**
     * GiftRecordBindingImpl implements this by storing the bean, setting a dirty bit and
     * requesting a rebind.
     */
    public abstract void setData(AllServiceGiftProtocol.DataBean Data);

}
