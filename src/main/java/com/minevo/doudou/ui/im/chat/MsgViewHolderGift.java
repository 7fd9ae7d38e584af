/*
 * Fills one chat row for a gift message. The base holder gets the layout from getContentResId,
 * lets inflateContentView look up the three views once, then calls bindContentView for each
 * message shown in the row. Binding reads the GiftReceiveInfo from the attachment and sets the
 * name line, the count and the picture. Rows are reused, so every path through bindContentView
 * writes all three views.
 */
package com.minevo.doudou.ui.im.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Private chat row of a gift sent to the other user ({@link GiftAttachment}): the gift picture,
 * "送出"/"收到" with the gift name, and the count.
 */
public class MsgViewHolderGift extends MsgViewHolderBase {

    private ImageView giftImage;
    private TextView giftNameView;
    private TextView giftNumView;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_gift;
    }

    @Override
    protected void inflateContentView() {
        giftImage = findViewById(R.id.gift_img);
        giftNameView = findViewById(R.id.gift_name);
        giftNumView = findViewById(R.id.gift_num);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        // Any attachment that is not a GiftAttachment gives null here and goes to the blank branch
        // below.
        GiftReceiveInfo info = attachment instanceof GiftAttachment
                ? ((GiftAttachment) attachment).getGiftReceiveInfo() : null;
        // All three views are cleared because a recycled row would otherwise keep the previous
        // message's gift.
        if (info == null) {
            giftNameView.setText("");
            giftNumView.setText("");
            giftImage.setImageDrawable(null);
            return;
        }
        GiftInfo gift = info.getGift();
        // A missing gift or gift name gives an empty name, so the line reads only "收到 " or "送出 ".
        String giftName = gift != null && gift.getGiftName() != null ? gift.getGiftName() : "";
        // A received message shows what the other side sent; an own message what was given.
        giftNameView.setText((isReceivedMessage() ? "收到 " : "送出 ") + giftName);
        // The count comes from the receive info and not from the gift, so it shows even without a
        // gift; a count of 3 shows "x3".
        giftNumView.setText("x" + info.getGiftNum());
        if (gift != null) {
            ImageLoader2.loadSimple(context, gift.getGiftUrl(), giftImage);
        } else {
            giftImage.setImageDrawable(null);
        }
    }
}
