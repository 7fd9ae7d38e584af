/*
 * Binds search results for the @ picker, each row showing nick, erban number and avatar. A tap
 * marks the item selected and posts two EventBus events carrying that user's uid and nick.
 */
package com.minevo.doudou.public_chat_hall.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.public_chat_hall.event.AitFriendEvent;
import com.minevo.doudou.public_chat_hall.event.AitSearchSelectedEvent;
import com.minevo.doudou.public_chat_hall.item.SearchRoomItem;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Search results of the @ friend search. Picking a row adds the user to the @ selection
 * ({@link AitFriendEvent} type "0") and then posts {@link AitSearchSelectedEvent}, which closes
 * the search and finishes the selection.
 */
public class AitFriendsSearchAdapter extends BaseQuickAdapter<SearchRoomItem, BaseViewHolder> {

    public AitFriendsSearchAdapter(Context context, List<SearchRoomItem> data) {
        super(R.layout.item_public_chat_hall_search_friend, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchRoomItem item) {
        // A null item or one without search info binds nothing, leaving the row's views as they
        // were.
        SearchRoomInfo info = item == null ? null : item.getSearchRoomInfo();
        if (info == null) {
            return;
        }
        final String uid = String.valueOf(info.getUid());
        final String nick = info.getNick();
        helper.setText(R.id.tv_nick, nick)
                .setText(R.id.tv_erban_no, mContext.getString(R.string.me_user_id, String.valueOf(info.getErbanNo())));
        ImageView avatar = helper.getView(R.id.iv_avatar);
        ImageLoader2.loadDefault(mContext, info.getAvatar(), avatar);
        // The listener is set on every bind so it captures this row's item, uid and nick, not
        // those of an earlier row the view was recycled from.
        helper.getView(R.id.container).setOnClickListener(v -> {
            item.setSelected(true);
            // The selection event is posted first; with subscribers that run on the posting
            // thread, the user is added before the search closes.
            EventBus.getDefault().post(new AitFriendEvent().setUid(uid).setNick(nick).setType("0"));
            EventBus.getDefault().post(new AitSearchSelectedEvent(uid, nick));
        });
    }
}
