/*
 * Image message row that supplies the picture layout to the thumbnail base, opens the full-screen
 * picture viewer for the bound message on click, and uses the source file path unchanged as the
 * thumbnail path.
 */
package com.minevo.doudou.public_chat_hall.msg.viewholder;

import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.base.adapter.BaseMsgAdapter;

/**
 * 图片消息ViewHolder。
 */
public class ChatRoomMsgViewHolderPicture extends ChatRoomMsgViewHolderThumbBase {

    public ChatRoomMsgViewHolderPicture(BaseMsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected void onItemClick() {
        WatchMessagePictureActivity.start(context, message);
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        return path;
    }
}
