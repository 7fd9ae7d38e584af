/*
 * Binds friends as checkable rows for the @ picker, starting from an empty list. The box mirrors
 * each item's selected flag, a change posts an AitFriendEvent with the friend's uid and nick, and
 * a tap on the row container flips the box, which goes through the same callback.
 */
package com.minevo.doudou.public_chat_hall.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.public_chat_hall.event.AitFriendEvent;
import com.minevo.doudou.public_chat_hall.item.FriendItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends to pick for an @ in the public chat hall.
 * Ticking a row marks the item selected and posts an {@link AitFriendEvent} (type "0" selected,
 * "1" unselected) to the @ friend selection screen; tapping the row container toggles the box.
 */
public class PublicChatHallFriendListAdapter extends BaseQuickAdapter<FriendItem, BaseViewHolder> {

    public PublicChatHallFriendListAdapter(Context context) {
        // Starts empty; data arrives later through the base adapter.
        super(R.layout.item_public_chat_hall_select_friend, new ArrayList<>());
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendItem item) {
        // No user info means nothing is bound.
        if (item == null || item.getUserInfo() == null) {
            return;
        }
        final String uid = String.valueOf(item.getUserInfo().getUid());
        final String nick = item.getUserInfo().getNick();
        helper.setText(R.id.tv_nick, nick);
        ImageView avatar = helper.getView(R.id.iv_avatar);
        ImageLoader2.loadDefault(mContext, item.getUserInfo().getAvatar(), avatar);

        CheckBox checkBox = helper.getView(R.id.cb_friend);
        // The listener is dropped while the recycled box takes this item's state.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A box change that matches the item's current flag posts nothing, so each pick or
            // unpick sends one event.
            if (item.isSelected() == isChecked) {
                return;
            }
            item.setSelected(isChecked);
            EventBus.getDefault().post(new AitFriendEvent()
                    .setUid(uid)
                    .setNick(nick)
                    .setType(isChecked ? "0" : "1"));
        });
        // Flipping the box fires the checked-change listener above, so a row tap and a direct tick
        // share one path.
        helper.getView(R.id.container).setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));
    }
}
