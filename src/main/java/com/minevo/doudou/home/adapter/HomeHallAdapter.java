/*
 * Binds public hall chat messages into list rows: nickname, message text with emoticons, a rounded
 * sender avatar, a gender icon and an into-room arrow in one of two colours. Taps on the avatar
 * and on the whole message item are registered as child clicks, so the adapter's child-click
 * listener handles them. A room tag line shows only when the message carries a room tag.
 */
package com.minevo.doudou.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.public_chat_hall.bean.HomeHallMsgInfo;
import com.minevo.xchat_android_library.utils.DensityUtils;

public class HomeHallAdapter extends BaseQuickAdapter<HomeHallMsgInfo, BaseViewHolder> {

    public HomeHallAdapter() {
        super(R.layout.item_radio_dating_adapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHallMsgInfo item) {

        // The room tag view is hidden first on every bind. A recycled row then shows it only when
        // the new item has a room tag.
        helper.setVisible(com.tiantian.seekdreams.R.id.tv_room_type_tag, false)
                .setText(com.tiantian.seekdreams.R.id.message_item_nickname, item.getNick());

        TextView tv_content = helper.getView(com.tiantian.seekdreams.R.id.tv_content);
        if (TextUtils.isEmpty(item.getContent())) {
            // Empty or null content shows a "not supported" text from resources.
            tv_content.setText(tv_content.getResources().getText(R.string.not_support_message_tip));
        } else {
            if (item.getMessageType() == 1) {
                // Spaces are removed from the content before emoticon codes become images. The
                // 0.4f argument is passed through to the emoticon scaler.
                tv_content.setText(MoonUtil.replaceEmoticons(mContext, item.getContent().toString().replaceAll(" ",""), 0.4f, 0));
            }
        }

        ImageView circleImageView = helper.getView(R.id.send_avatar);
        ImageLoader2.loadRoundedPlaceholder(mContext, item.getSenderAvatar(),
                circleImageView, R.drawable.default_cover, DensityUtils.dip2px(mContext, 6f));
        // These IDs are registered as child clicks, so taps reach the adapter's item-child-click
        // listener and not the item click listener.
        helper.addOnClickListener(R.id.send_avatar);
        helper.addOnClickListener(R.id.rl_item_message);
        // Gender 1 gives the man icon. Every other value, 0 included, gives the women icon.
        helper.setImageResource(com.tiantian.seekdreams.R.id.iv_gender,
                item.getGender() == 1 ?
                        R.drawable.icon_man : R.drawable.icon_women);
        // Theme colour 1 picks the blue arrow. Any other value picks pink.
        helper.setImageResource(R.id.iv_into_room,
                item.getThemeColor() == 1 ?
                        R.drawable.into_room_blue : R.drawable.into_room_pink);

        if (item.getRoomTag() != null) {
            // For example, 12 online with tag "Music" shows "12人热聊中 · Music".
            helper.setText(com.tiantian.seekdreams.R.id.tv_room_type_tag, item.getOnLineNum() + "人热聊中 · " + item.getRoomTag());
            helper.setVisible(com.tiantian.seekdreams.R.id.tv_room_type_tag, true);
        }
    }
}
