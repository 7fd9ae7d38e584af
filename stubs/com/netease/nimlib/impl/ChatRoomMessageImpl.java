// Stand-in for the NetEase NIM SDK (internal): the message object behind ChatRoomMessage.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ChatRoomMessageImpl extends MessageImpl implements ChatRoomMessage {
    private ChatRoomMessageExtension chatRoomMessageExtension;

    public ChatRoomMessageImpl(String roomId, MsgTypeEnum msgType) {
        super(roomId, SessionTypeEnum.ChatRoom, msgType);
    }

    private ChatRoomMessageImpl(ChatRoomMessageImpl other) {
        super(other);
        chatRoomMessageExtension = other.chatRoomMessageExtension;
    }

    @Override
    public ChatRoomMessageImpl receivedCopy() {
        return new ChatRoomMessageImpl(this);
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return chatRoomMessageExtension;
    }

    public void setChatRoomMessageExtension(ChatRoomMessageExtension extension) {
        this.chatRoomMessageExtension = extension;
    }
}
