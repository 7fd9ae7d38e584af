/*
 * Renders a chat hall message that mentions users. It copies the attachment's text into a span
 * builder and colours every "@nickname" run whose paired uid is the signed-in user. It then passes
 * that same builder to emoji replacement before showing it. The base class builds the long-click
 * listener in refresh before it calls bindContentView, so that listener is ready to attach here.
 */
package com.minevo.doudou.public_chat_hall.msg.viewholder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.base.adapter.BaseMsgAdapter;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.minevo.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * describe ait消息
 */
public class ChatRoomMsgViewHolderAitFriends extends ChatRoomMsgViewHolderBase {

    private final static String TAG = "ChatRoomMsgViewHolderAi";

    private TextView aitMessageView;

    public ChatRoomMsgViewHolderAitFriends(BaseMsgAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        // Received messages use dark text; the user's own messages use white.
        aitMessageView.setTextColor(isReceivedMessage() ? ContextCompat.getColor(context, R.color.color_1A1A1A)
                : ContextCompat.getColor(context, R.color.color_white));
        AitFriendsInfo aitFriendsInfo = ((AitFriendsAttachment) message.getAttachment()).getAitFriendsInfo();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(aitFriendsInfo.getContent());
        if (aitFriendsInfo.getAtUids() != null && aitFriendsInfo.getAtNames() != null) {
            // atUids and atNames are parallel lists read with the same index, so atNames must hold
            // at least as many entries as atUids or get(i) throws.
            for (int i = 0; i < aitFriendsInfo.getAtUids().size(); i++) {
                String nickName = aitFriendsInfo.getAtNames().get(i);
                if (Objects.equals(aitFriendsInfo.getAtUids().get(i), String.valueOf(AuthModel.get().getCurrentUid()))) {
                    String nickNameRegex = "@" + nickName;
                    // Pattern.quote makes nicknames containing regex characters match literally.
                    // Example: with content "hi @Bob and @Bob" and the current uid paired with
                    // "Bob", spans cover offsets 3–7 and 12–16. Offsets taken from the content are
                    // valid on the builder because it starts as an exact copy and adding spans
                    // never changes its text.
                    Matcher matcher = Pattern.compile(Pattern.quote(nickNameRegex)).matcher(aitFriendsInfo.getContent());
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        spannableString.setSpan(new ForegroundColorSpan(0xffa08af7), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        MoonUtil.replaceEmoticons(NimUIKit.getContext(), aitFriendsInfo.getContent(), spannableString);
        aitMessageView.setText(spannableString);
        // LinkMovementMethod lets any clickable spans in the text receive taps.
        aitMessageView.setMovementMethod(LinkMovementMethod.getInstance());
        aitMessageView.setOnLongClickListener(longClickListener);
    }

    @Override
    protected void inflateContentView() {
        aitMessageView = (TextView) findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_public_chat_hall_ait_friends;
    }
}
