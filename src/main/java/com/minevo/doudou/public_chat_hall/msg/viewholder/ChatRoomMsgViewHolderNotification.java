/*
 * Renders chat-room notification messages as one centred text line with no head image.
 * bindContentView checks that the attachment is a notification attachment. buildText then maps the
 * notification type to a Chinese sentence, and joinNicks joins the target nicknames that go into
 * that sentence.
 */
package com.minevo.doudou.public_chat_hall.msg.viewholder;

import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.adapter.BaseMsgAdapter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;

import java.util.List;

/**
 * 聊天室通知消息ViewHolder: one centred line saying what happened to which members (entered,
 * left, muted, made manager, ...).
 */
public class ChatRoomMsgViewHolderNotification extends ChatRoomMsgViewHolderBase {

    private TextView notificationTextView;

    public ChatRoomMsgViewHolderNotification(BaseMsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.public_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        notificationTextView = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        // Any other attachment, including null, clears the text, so a reused holder never keeps
        // the previous item's sentence.
        if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
            notificationTextView.setText(buildText((ChatRoomNotificationAttachment) message.getAttachment()));
        } else {
            notificationTextView.setText("");
        }
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    private static String buildText(ChatRoomNotificationAttachment attachment) {
        // The nick list is joined before the type check, so members is ready for every branch.
        // Types that name no members, such as close, info update and whole-room mute, simply
        // ignore it.
        String members = joinNicks(attachment.getTargetNicks());
        // A missing type yields an empty line, because a switch on a null enum would throw a
        // NullPointerException.
        if (attachment.getType() == null) {
            return "";
        }
        // Example: type ChatRoomMemberMuteAdd with nicks [A, B] gives "A、B被禁言".
        switch (attachment.getType()) {
            case ChatRoomMemberIn:
                return "欢迎" + members + "进入聊天室";
            case ChatRoomMemberExit:
                return members + "离开了聊天室";
            case ChatRoomMemberBlackAdd:
                return members + "被加入黑名单";
            case ChatRoomMemberBlackRemove:
                return members + "被移出黑名单";
            case ChatRoomMemberMuteAdd:
                return members + "被禁言";
            case ChatRoomMemberMuteRemove:
                return members + "被解除禁言";
            case ChatRoomManagerAdd:
                return members + "被设为管理员";
            case ChatRoomManagerRemove:
                return members + "被取消管理员";
            case ChatRoomCommonAdd:
                return members + "被设为普通成员";
            case ChatRoomCommonRemove:
                return members + "被取消普通成员";
            case ChatRoomClose:
                return "聊天室已关闭";
            case ChatRoomInfoUpdated:
                return "聊天室信息已更新";
            case ChatRoomMemberKicked:
                return members + "被踢出聊天室";
            case ChatRoomMemberTempMuteAdd:
                return members + "被临时禁言";
            case ChatRoomMemberTempMuteRemove:
                return members + "被解除临时禁言";
            case ChatRoomRoomMuted:
                return "聊天室已全体禁言";
            case ChatRoomRoomDeMuted:
                return "聊天室已解除全体禁言";
            // Notification types not listed here produce an empty line.
            default:
                return "";
        }
    }

    /**
     * Joins nicknames with the Chinese enumeration comma. A null or empty list gives an empty
     * string, so member sentences then start with the verb alone.
     */
    private static String joinNicks(List<String> nicks) {
        if (nicks == null || nicks.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String nick : nicks) {
            // The separator goes before every nick except the first, so [A] gives "A" and [A, B,
            // C] gives "A、B、C".
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(nick);
        }
        return builder.toString();
    }
}
