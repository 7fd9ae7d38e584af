/*
 * Binds a private-chat row whose attachment is a notice. bindContentView reads the notice's
 * message text and puts it into the single text view of the content layout.
 */
package com.minevo.doudou.ui.im.chat;

import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Private chat row of a notice message ({@link NoticeAttachment}): shows the notice text.
 */
public class MsgViewHolderContent extends MsgViewHolderBase {

    private TextView contentView;

    public MsgViewHolderContent(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_content;
    }

    @Override
    protected void inflateContentView() {
        contentView = findViewById(R.id.tv_content);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        String msg = null;
        if (attachment instanceof NoticeAttachment) {
            msg = ((NoticeAttachment) attachment).getMsg();
        }
        // Null covers both a non-notice attachment and a notice without text. Either way the view
        // is cleared, so a reused row shows no stale text.
        contentView.setText(msg == null ? "" : msg);
    }
}
