// Stand-in for the NetEase NIM SDK: kind of change of a chat room queue.
package com.netease.nimlib.sdk.chatroom.constant;

public enum ChatRoomQueueChangeType {
    undefined,
    OFFER,
    POLL,
    DROP,
    PARTCLEAR,
    BATCH_UPDATE
}
