/*
 * Renders a gift message row. bindContentView reads the gift receive info from the message
 * attachment and shows "赠送" plus the receiver's nickname, the gift image and an "x" count. The
 * receive info is kept in a field so that a later item click can post a request to play the
 * animation for gifts of high enough value.
 */
package com.minevo.doudou.public_chat_hall.msg.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.minevo.doudou.R;
import com.minevo.doudou.base.adapter.BaseMsgAdapter;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallPlayGiftAnimationEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * describe 送礼物消息
 */
public class ChatRoomMsgViewHolderGiftText extends ChatRoomMsgViewHolderBase {

    private ImageView giftImageView;
    private TextView giftTitleView;
    private TextView giftNumView;
    private GiftReceiveInfo giftReceiveInfo;

    public ChatRoomMsgViewHolderGiftText(BaseMsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        GiftAttachment giftAttachment = (GiftAttachment) message.getAttachment();
        giftReceiveInfo = giftAttachment.getGiftReceiveInfo();
        // The attachment must be a GiftAttachment or the cast throws. Without receive info, the
        // body views keep whatever they showed before.
        if (giftReceiveInfo == null) {
            return;
        }
        giftTitleView.setText("赠送" + giftReceiveInfo.getTargetNick());
        giftTitleView.setTextColor(isReceivedMessage() ? ContextCompat.getColor(context, R.color.color_1A1A1A)
                : ContextCompat.getColor(context, R.color.color_white));
        GiftInfo giftInfo = giftReceiveInfo.getGift();
        // When the message carries no gift object, the gift is looked up by id in the local gift
        // model; if that lookup also fails, no image is loaded.
        if (giftInfo == null) {
            giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        }
        if (giftInfo != null) {
            ImageLoader2.loadSimple(context, giftInfo.getGiftUrl(), giftImageView);
        }
        giftNumView.setText("x" + String.valueOf(giftReceiveInfo.getGiftNum()));
        giftNumView.setTextColor(isReceivedMessage() ? ContextCompat.getColor(context, R.color.color_1A1A1A)
                : ContextCompat.getColor(context, R.color.color_white));
    }

    @Override
    protected void inflateContentView() {
        giftTitleView = findViewById(R.id.tv_gift_title);
        giftImageView = findViewById(R.id.iv_gift_pic);
        giftNumView = findViewById(R.id.tv_gift_num);
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_public_chat_hall_gift_animation;
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        if (giftReceiveInfo != null) {
            GiftInfo giftInfo = giftReceiveInfo.getGift();
            if (giftInfo == null) {
                giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
            }
            // The total value is gold price times count, compared with 66. A price of 10 with a
            // count of 7 gives 70 and posts the animation event, while a count of 6 gives 60 and
            // posts nothing.
            if (giftInfo != null && giftInfo.getGoldPrice() * giftReceiveInfo.getGiftNum() >= 66) {
                EventBus.getDefault().post(new PublicChatHallPlayGiftAnimationEvent().setGiftReceiveInfo(giftReceiveInfo));
            }
        }
    }
}
