/*
 * Displays an "@ mention" notice in the public chat hall. The text comes from the message content,
 * or from the attached AitMeInfo when that content is empty. The "@你了" marker is colored, and
 * tapping the view routes through ActionRouter with the info's router type and value.
 */
package com.minevo.doudou.public_chat_hall.msg.viewholder;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.im.ActionRouter;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.minevo.xchat_android_core.public_chat_hall.bean.AitMeInfo;
import com.minevo.xchat_android_core.utils.StringUtils;

public class MsgViewHolderAitMe extends MsgViewHolderBase {

    private TextView messageView;

    public MsgViewHolderAitMe(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        // The attachment is cast to AitMeAttachment, so any other attachment type throws
        // ClassCastException. With no attachment, the text and click listener are left untouched.
        if (message.getAttachment() != null) {
            final AitMeInfo aitMeInfo = ((AitMeAttachment) message.getAttachment()).getAitMeInfo();
            String text = message.getContent();
            if (StringUtils.isEmpty(text)) {
                text = aitMeInfo.getContent();
            }

            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            //设置"@你了"的颜色
            int start = text.indexOf("@你了");
            if (start >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(0xFFA08AF7), start, start + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            messageView.setText(spannableString);

            messageView.setOnClickListener(v -> ActionRouter.routeByType(context, aitMeInfo.getRouterType(), aitMeInfo.getRouterValue()));
        }
    }

    @Override
    protected void inflateContentView() {
        messageView = (TextView) findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_public_chat_hall_ait_friends;
    }
}
