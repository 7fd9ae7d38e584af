/*
 * Wraps one incoming chat room message for the page; Lombok generates the getter and a chained
 * setter returning this.
 */
package com.minevo.xchat_android_core.public_chat_hall.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 通知页面有新的消息来了
 */
@Data
@Accessors(chain = true)
public class PublicChatHallMsgIncomingEvent {
    private ChatRoomMessage chatRoomMessage;
}
