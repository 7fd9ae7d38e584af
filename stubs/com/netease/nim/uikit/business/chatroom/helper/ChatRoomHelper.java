// Stand-in for the NetEase NIM UIKit: the sender's chat room member type, carried in a chat room
// message's remote extension.
package com.netease.nim.uikit.business.chatroom.helper;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.HashMap;
import java.util.Map;

public class ChatRoomHelper {

    private static final String KEY_MEMBER_TYPE = "chatRoomMemberType";

    /**
     * Adds the current user's member type in the room to the message's remote extension (keeping
     * what the extension already holds). Nothing is added while the type is not known.
     */
    public static void buildMemberTypeInRemoteExt(ChatRoomMessage message, String roomId) {
        ChatRoomMember me = NimUIKitImpl.getChatRoomProvider().getChatRoomMember(roomId, NimUIKitImpl.getAccount());
        if (me == null || me.getMemberType() == null) {
            return;
        }
        Map<String, Object> ext = new HashMap<>();
        if (message.getRemoteExtension() != null) {
            ext.putAll(message.getRemoteExtension());
        }
        ext.put(KEY_MEMBER_TYPE, me.getMemberType().name());
        message.setRemoteExtension(ext);
    }

    /**
     * The sender's member type from the remote extension, or null when the message has none.
     */
    public static MemberType getMemberTypeByRemoteExt(ChatRoomMessage message) {
        Map<String, Object> ext = message.getRemoteExtension();
        Object value = ext != null ? ext.get(KEY_MEMBER_TYPE) : null;
        if (value == null) {
            return null;
        }
        try {
            return MemberType.valueOf(String.valueOf(value));
        } catch (IllegalArgumentException e) {
            return MemberType.UNKNOWN;
        }
    }
}
