/*
 * Pairs a seat's RoomMicInfo with the chat room member on it; gender and giftValueData are extra
 * public fields filled after construction.
 */
package com.minevo.xchat_android_core.bean;

import com.minevo.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

/**
 * One mic seat of the room: the seat state and the member sitting on it (null when empty).
 */
public class RoomQueueInfo {
    public RoomMicInfo mRoomMicInfo;
    public ChatRoomMember mChatRoomMember;
    public int gender;
    public GiftValueData giftValueData;

    /**
     * Either argument may be null; both are stored without checks.
     */
    public RoomQueueInfo(RoomMicInfo roomMicInfo, ChatRoomMember chatRoomMember) {
        this.mRoomMicInfo = roomMicInfo;
        this.mChatRoomMember = chatRoomMember;
    }
}
