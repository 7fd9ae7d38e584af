/*
 * Binds followed users as checkable rows for the @ picker; the box state mirrors each item's
 * selected flag, and every change made by the user posts an AitFriendEvent with that user's uid
 * and nick.
 */
package com.minevo.doudou.public_chat_hall.adapter;


import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.public_chat_hall.event.AitFriendEvent;
import com.minevo.doudou.public_chat_hall.item.AttentionItem;

import org.greenrobot.eventbus.EventBus;


import java.util.List;

/**
 * Followed users to pick for an @ in the public chat hall.
 * Ticking a row marks the item selected and posts an {@link AitFriendEvent} (type "0" selected,
 * "1" unselected) to the @ friend selection screen; tapping the row container toggles the box.
 */
public class PublicChatHallAttentionListAdapter extends BaseQuickAdapter<AttentionItem, BaseViewHolder> {

    /**
     * Rows use the shared select-friend layout, and the given list becomes the adapter's data.
     */
    public PublicChatHallAttentionListAdapter(List<AttentionItem> data) {
        super(R.layout.item_public_chat_hall_select_friend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionItem item) {
        // Rows without follow info bind nothing.
        if (item == null || item.getAttentionInfo() == null) {
            return;
        }
        final String uid = String.valueOf(item.getAttentionInfo().getUid());
        final String nick = item.getAttentionInfo().getNick();
        helper.setText(R.id.tv_nick, nick);
        ImageView avatar = helper.getView(R.id.iv_avatar);
        ImageLoader2.loadDefault(mContext, item.getAttentionInfo().getAvatar(), avatar);

        CheckBox checkBox = helper.getView(R.id.cb_friend);
        // The listener is dropped while the recycled box takes this item's state.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        // A new listener on each bind captures this row's item, uid and nick.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Posts only on a real change: if the item is already selected and the box turns
            // checked, nothing is sent, so one pick never yields two events.
            if (item.isSelected() == isChecked) {
                return;
            }
            // The item is updated before the event goes out, so both agree on the state.
            item.setSelected(isChecked);
            EventBus.getDefault().post(new AitFriendEvent()
                    .setUid(uid)
                    .setNick(nick)
                    .setType(isChecked ? "0" : "1"));
        });
        // The fragment's child click listener toggles the box when the container is tapped.
        helper.addOnClickListener(R.id.container);
    }
}
