/*
 * Carries fetched chat room history messages to the page; Lombok's generated setter returns the
 * event itself for chaining.
 */
package com.minevo.xchat_android_core.public_chat_hall.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 通知页面拉取历史记录成功
 */
@Data
@Accessors(chain = true)
public class PublicChatHallHistoryEvent {
    private List<ChatRoomMessage> messages;
}
