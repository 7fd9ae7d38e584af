/*
 * Binds each BroadCastMessage to a broadcast list row: message text with emoticons, an
 * online-count and room-tag line, nickname, gender icon, rounded avatar and a colored room-entry
 * icon. Tapping the row opens the message's room through AVRoomActivity only when its room id is
 * positive, after logging a statistic event. Avatar taps are passed on to the adapter's
 * child-click listener so the host screen can handle them.
 */
package com.minevo.doudou.radiodating.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.dating.bean.BroadCastMessage;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_library.utils.DensityUtils;

/**
 * - 广播交友
 */

public class DatingAdapter extends BaseQuickAdapter<BroadCastMessage, BaseViewHolder> {


    public DatingAdapter() {
        super(R.layout.item_radio_dating_adapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, BroadCastMessage item) {
        RelativeLayout rl_item_message = helper.getView(R.id.rl_item_message);
        ImageView iv_gender = helper.getView(com.tiantian.seekdreams.R.id.iv_gender);
        ImageView iv_into_room = helper.getView(R.id.iv_into_room);

        TextView tv_content = helper.getView(com.tiantian.seekdreams.R.id.tv_content);

        // Removes every space character from the text; item.text must be non-null or binding
        // throws.
        String room_text = item.text.replaceAll(" ", "");

        tv_content.setText(MoonUtil.replaceEmoticons(mContext, room_text, 0.4f, 0));


        // Example: onLineNum 12 with roomTag "K" gives "12人热聊中 · K".
        helper.setText(com.tiantian.seekdreams.R.id.tv_room_type_tag, item.onLineNum + "人热聊中 · " + item.roomTag);
        // When roomTag is empty the whole tag view is gone, so the online count is hidden as well.
        helper.setGone(com.tiantian.seekdreams.R.id.tv_room_type_tag, !TextUtils.isEmpty(item.roomTag));

        helper.setText(com.tiantian.seekdreams.R.id.message_item_nickname, item.nick);

        // A gender of 1 selects the male icon; any other value, including 0, shows the female
        // icon.
        iv_gender.setImageResource(item.gender == 1 ? R.drawable.icon_man : R.drawable.icon_women);

        ImageView item_avatar = helper.getView(R.id.send_avatar);

        // The avatar uses the cover placeholder and a 6 dp corner radius converted to pixels.
        ImageLoader2.loadRoundedPlaceholder(mContext, item.avatar, item_avatar, R.drawable.default_cover, DensityUtils.dip2px(mContext, 6.0f));

        // A themeColor of 1 gives the blue entry icon; every other value gives pink.
        iv_into_room.setImageResource(item.themeColor == 1 ? R.drawable.into_room_blue : R.drawable.into_room_pink);

        // A new listener is set on each bind, so a recycled row always captures its current item.
        rl_item_message.setOnClickListener(view -> {
            // Rows with roomId 0 or less ignore the tap and log no event.
            if (item.roomId > 0) {
                StatUtil.onEvent("radiodatingpage_room", "广播交友主页-进入广播交友普通房间");
                AVRoomActivity.start(mContext, item.roomId, 4, item.nick);
            }

        });


        // Registers the avatar view for the adapter's item-child click callback.
        helper.addOnClickListener(R.id.send_avatar);
    }

}
