// Stand-in for the NetEase NIM SDK: a chat room message.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ChatRoomMessage extends IMMessage {
    /** Sender's nick, avatar and room extension at the time of sending; null for local-only messages. */
    ChatRoomMessageExtension getChatRoomMessageExtension();
}
