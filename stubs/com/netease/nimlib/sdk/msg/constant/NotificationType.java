// Stand-in for the NetEase NIM SDK: kinds of notification message (chat room events).
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    undefined,
    ChatRoomMemberIn,
    ChatRoomMemberExit,
    ChatRoomMemberBlackAdd,
    ChatRoomMemberBlackRemove,
    ChatRoomMemberMuteAdd,
    ChatRoomMemberMuteRemove,
    ChatRoomManagerAdd,
    ChatRoomManagerRemove,
    ChatRoomCommonAdd,
    ChatRoomCommonRemove,
    ChatRoomClose,
    ChatRoomInfoUpdated,
    ChatRoomMemberKicked,
    ChatRoomMemberTempMuteAdd,
    ChatRoomMemberTempMuteRemove,
    ChatRoomMyRoomRoleUpdated,
    ChatRoomQueueChange,
    ChatRoomRoomMuted,
    ChatRoomRoomDeMuted,
    ChatRoomQueueBatchChange
}
