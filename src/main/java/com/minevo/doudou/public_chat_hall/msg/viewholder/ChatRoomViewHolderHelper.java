/*
 * Static helpers that choose a sender's display name and style the name label for chat room
 * messages, with no state of their own.
 */
package com.minevo.doudou.public_chat_hall.msg.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.doudou.R;

/**
 * 聊天室消息列表样式定制帮助类。
 */
public class ChatRoomViewHolderHelper {

    /**
     * 获取聊天室消息中发送方的名字
     */
    public static String getNameText(ChatRoomMessage message) {
        // A message extension's sender nick takes precedence whatever its value, so the member
        // cache is consulted only when there is no extension.
        if (message.getChatRoomMessageExtension() != null) {
            return message.getChatRoomMessageExtension().getSenderNick();
        }

        ChatRoomMember chatRoomMember = NimUIKitImpl.getChatRoomProvider().getChatRoomMember(message.getSessionId(),
                message.getFromAccount());
        String nickName;

        // When the chat room provider has no member record for the sender account, the name comes
        // from the general user info lookup.
        if (chatRoomMember != null) {
            nickName = chatRoomMember.getNick();
        } else {
            nickName = UserInfoHelper.getUserName(message.getFromAccount());
        }

        return nickName;
    }

    /**
     * 设置消息中发送方的名字的样式
     */
    public static void setStyleOfNameTextView(ChatRoomMessage message, TextView nameTextView) {
        // 设置昵称文字为黑色
        nameTextView.setTextColor(NimUIKitImpl.getContext().getResources().getColor(R.color.color_black_ff333333));
        ChatRoomHelper.getMemberTypeByRemoteExt(message);
    }

}
