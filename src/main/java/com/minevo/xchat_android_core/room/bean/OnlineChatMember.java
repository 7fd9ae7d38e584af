/*
 * Wraps an IM chat room member with three flags that the online list sorts by: whether he sits on
 * a seat, whether he is an admin, and whether he owns the room.
 */
package com.minevo.xchat_android_core.room.bean;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

/**
 * A room member in the online list, with his role in the room.
 */
public class OnlineChatMember {
    /**
     * Public and mutable: the list model changes isOnMic and isAdmin in place and then re-sorts.
     */
    public ChatRoomMember chatRoomMember;
    public boolean isOnMic;
    public boolean isAdmin;
    public boolean isRoomOwer;

    public OnlineChatMember() {
    }

    public OnlineChatMember(ChatRoomMember chatRoomMember, boolean isOnMic, boolean isAdmin, boolean isRoomOwer) {
        this.chatRoomMember = chatRoomMember;
        this.isOnMic = isOnMic;
        this.isAdmin = isAdmin;
        this.isRoomOwer = isRoomOwer;
    }
}
