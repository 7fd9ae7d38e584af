/*
 * Shows robot chat-room messages as plain text, using the same text item layout as notifications
 * and putting the message content straight into its body view.
 */
package com.minevo.doudou.public_chat_hall.msg.viewholder;

import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.adapter.BaseMsgAdapter;

/**
 * 聊天室机器人消息ViewHolder: shows the text of a message to or from a robot account.
 */
public class ChatRoomMsgViewHolderRobot extends ChatRoomMsgViewHolderBase {

    private TextView bodyTextView;

    public ChatRoomMsgViewHolderRobot(BaseMsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.public_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        // Only the content string is shown; the attachment is never read.
        bodyTextView.setText(message.getContent());
    }
}
