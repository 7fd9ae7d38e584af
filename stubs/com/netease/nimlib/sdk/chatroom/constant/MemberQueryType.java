// Stand-in for the NetEase NIM SDK: which members fetchRoomMembers returns.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    /** Fixed members (creator, managers, normal and limited members), online or not. */
    NORMAL,
    /** Fixed members that are in the room now. */
    ONLINE_NORMAL,
    /** Non-fixed members (guests) in the room now. */
    GUEST
}
