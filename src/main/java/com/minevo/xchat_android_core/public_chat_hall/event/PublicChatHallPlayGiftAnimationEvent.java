/*
 * Carries received gift details so the page can play a gift animation; Lombok's generated setter
 * returns this for chaining.
 */
package com.minevo.xchat_android_core.public_chat_hall.event;

import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 *  通知页面有新的礼物信息来了
 */
@Data
@Accessors(chain = true)
public class PublicChatHallPlayGiftAnimationEvent {
    private GiftReceiveInfo giftReceiveInfo;
}
