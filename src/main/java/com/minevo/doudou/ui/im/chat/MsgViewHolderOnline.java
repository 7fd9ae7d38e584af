/*
 * Fills one chat row for a room-opened notice and opens that room on tap. bindContentView keeps
 * the bound attachment in a field. onItemClick reads that field, so a tap always acts on the
 * message the row currently shows.
 */
package com.minevo.doudou.ui.im.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Private chat row telling that a user opened his room ({@link OpenRoomNotiAttachment}); tapping
 * it enters that room.
 */
public class MsgViewHolderOnline extends MsgViewHolderBase {

    private ImageView avatarView;
    private TextView contentView;
    /**
     * Set on every bind and null when the message carries another attachment type, which makes the
     * tap do nothing.
     */
    private OpenRoomNotiAttachment attachment;

    public MsgViewHolderOnline(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_online;
    }

    @Override
    protected void inflateContentView() {
        avatarView = findViewById(R.id.iv_avatar);
        contentView = findViewById(R.id.tv_content);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment msgAttachment = message.getAttachment();
        attachment = msgAttachment instanceof OpenRoomNotiAttachment ? (OpenRoomNotiAttachment) msgAttachment : null;
        if (attachment == null) {
            contentView.setText("");
            avatarView.setImageDrawable(null);
            return;
        }
        // A null nick is replaced by an empty string so the formatted notice never shows the text
        // "null".
        String nick = attachment.getNick() == null ? "" : attachment.getNick();
        contentView.setText(context.getString(R.string.msg_open_room_notice, nick));
        ImageLoader2.loadDefault(context, attachment.getAvatar(), avatarView);
    }

    @Override
    protected void onItemClick() {
        // The room is opened only for a uid above 0; a zero or negative uid leaves the tap without
        // effect.
        if (attachment != null && attachment.getUid() > 0) {
            AVRoomActivity.start(context, attachment.getUid());
        }
    }
}
