/*
 * Renders a chat room text message: the base class inflates the layout named by getContentResId,
 * inflateContentView finds the body TextView, and bindContentView fills it with the message text,
 * emoji images and link handling. Subclasses can override getDisplayText to change the string
 * shown while keeping the same styling.
 */
package com.minevo.doudou.public_chat_hall.msg.viewholder;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.base.adapter.BaseMsgAdapter;

/**
 * 聊天室聊天文本消息ViewHolder。
 */
public class ChatRoomMsgViewHolderText extends ChatRoomMsgViewHolderBase {

    protected TextView bodyTextView;

    public ChatRoomMsgViewHolderText(BaseMsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        int textColorId = isReceivedMessage() ?
                ContextCompat.getColor(context, R.color.color_333333) : ContextCompat.getColor(context, R.color.color_333333);

        bodyTextView.setTextColor(textColorId);
        bodyTextView.setPadding(ScreenUtil.dip2px(6), 0, 0, 0);
        // Every space is removed before MoonUtil replaces emoticon codes with images scaled by
        // 0.4, so the content "hi there" is shown as "hithere".
        SpannableString str = MoonUtil.replaceEmoticons(context, getDisplayText().replaceAll(" ", ""), 0.4F, 0);
        bodyTextView.setText(str);
        // Link movement makes clickable spans in the text respond to taps, and the long-click
        // listener is set on the same view afterward.
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView.setOnLongClickListener(longClickListener);
    }

    protected String getDisplayText() {
        return message.getContent();
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected int getContentResId() {
        return R.layout.public_message_item_text;
    }

}
