/*
 * Binding falls back to the default avatar drawable whenever there is no file attachment or no
 * thumbnail on disk. In the second case it also asks the base class to download the attachment, so
 * a later bind can find the file.
 */
package com.minevo.doudou.public_chat_hall.msg.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.minevo.doudou.R;
import com.minevo.doudou.base.adapter.BaseMsgAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import java.io.File;

/**
 * Base of the chat hall messages that show a thumbnail of their file attachment (pictures). The
 * thumbnail comes from the local file through {@link #thumbFromSourceFile(String)}; while the file
 * is not local yet it is downloaded, and the item is bound again when it arrives.
 */
public abstract class ChatRoomMsgViewHolderThumbBase extends ChatRoomMsgViewHolderBase {

    protected ImageView thumbnail;

    public ChatRoomMsgViewHolderThumbBase(BaseMsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    protected void bindContentView() {
        // Non-file attachments get the placeholder and no download, since there is no file to
        // fetch.
        if (!(message.getAttachment() instanceof FileAttachment)) {
            thumbnail.setImageResource(R.drawable.default_avatar);
            return;
        }
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String path = attachment.getPath();
        // thumbFromSourceFile is only called for a non-empty path, so subclasses need not handle
        // null or empty input.
        String thumbPath = TextUtils.isEmpty(path) ? null : thumbFromSourceFile(path);
        if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
            Glide.with(context).load(new File(thumbPath)).into(thumbnail);
        } else {
            thumbnail.setImageResource(R.drawable.default_avatar);
            // The placeholder is set first so that a reused holder does not show the previous
            // message's picture while the download runs.
            downloadAttachment();
        }
    }

    /** The thumbnail file to show for the attachment's source file at path. */
    protected abstract String thumbFromSourceFile(String path);
}
