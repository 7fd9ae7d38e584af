// Stand-in for the NetEase NIM UIKit: chat room members known to the UI.
package com.netease.nim.uikit.api.model.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public interface ChatRoomProvider {

    /**
     * The cached member, or null when it is not known yet (a lookup is then started).
     */
    ChatRoomMember getChatRoomMember(String roomId, String account);
}
