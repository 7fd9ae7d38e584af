/*
 * Shows a chat room message whose type no other holder handles, using a fixed layout with nothing
 * to look up or bind.
 */
package com.minevo.doudou.public_chat_hall.msg.viewholder;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.minevo.doudou.R;
import com.minevo.doudou.base.adapter.BaseMsgAdapter;

/**
 * 聊天室未知消息ViewHolder。
 */
public class ChatRoomMsgViewHolderUnknown extends ChatRoomMsgViewHolderBase {

    public ChatRoomMsgViewHolderUnknown(BaseMsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_unknown;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
    }

    @Override
    protected boolean isShowHeadImage() {
        // The head image is shown only when the message's session type is not ChatRoom, so
        // messages from a chat room session hide it.
        boolean chatRoom = message.getSessionType() != SessionTypeEnum.ChatRoom;

        return chatRoom;
    }

}
