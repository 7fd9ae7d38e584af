/*
 * Maps each chat room message to a view type that picks its view holder, all sharing one row
 * layout, and keeps two side stores for history screens: a uuid-keyed map and a list of hall
 * messages. When an empty view is set and there are no messages, item count, view type, creation
 * and binding all switch to a single empty row, so any data change that may cross between empty
 * and non-empty needs a full refresh.
 */
package com.minevo.doudou.public_chat_hall.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.adapter.BaseMsgAdapter;
import com.minevo.doudou.base.adapter.ConvertViewHolder;
import com.minevo.doudou.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderAitFriends;
import com.minevo.doudou.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderGiftText;
import com.minevo.doudou.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderPicture;
import com.minevo.doudou.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderText;
import com.minevo.doudou.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderUnknown;
import com.minevo.xchat_android_core.im.Container;
import com.minevo.xchat_android_core.im.custom.bean.GiftAttachment;
import com.minevo.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.minevo.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message list of the public chat hall (the hall itself and the "@ me"/"sent" history lists).
 * Every row uses the hall's message item layout; the view holder class, chosen by the message
 * type, fills its content area: text, gift, @ friends, picture, or "unknown" for anything else.
 * Items are chat room messages; the history lists also keep the server's hall message of each
 * row (by message uuid) in {@link #getMessageMap()}.
 */
public class ChatRoomMsgAdapter extends BaseMsgAdapter<IMMessage> {

    /**
     * The type codes registered in the constructor; getViewType returns one of them for each
     * message.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_GIFT = 1;
    public static final int TYPE_AIT_FRIENDS = 2;
    public static final int TYPE_PICTURE = 3;
    public static final int TYPE_UNKNOWN = 4;
    /** The single row shown instead of the list while it has no message. */
    private static final int TYPE_EMPTY = -1;

    /** Clicks and long clicks the message rows pass on to their screen. */
    public interface ViewHolderEventListener {
        /** The retry button of a message whose sending failed. */
        void onFailedBtnClick(ChatRoomMessage message);

        /** A long press on a message's content. */
        void onViewHolderLongClick(View clickView, View viewHolderView, ChatRoomMessage message);
    }

    private final Container container;
    /**
     * Returned as is by getMessageMap, so callers fill and read it; within this class nothing else
     * touches it.
     */
    private final Map<String, PublicChatHallMessage> messageMap = new HashMap<>();
    private final List<PublicChatHallMessage> hallMessages = new ArrayList<>();
    private ViewHolderEventListener eventListener;
    private View emptyView;
    private boolean loadMoreEnabled = true;

    @SuppressWarnings("unchecked")
    public ChatRoomMsgAdapter(RecyclerView recyclerView, List<? extends IMMessage> data, Container container) {
        // The list is shared with the screen that owns it; it only ever holds chat room messages.
        super(recyclerView, (List<IMMessage>) (List<?>) data);
        this.container = container;
        addItemType(TYPE_TEXT, R.layout.item_public_chat_hall_msg, ChatRoomMsgViewHolderText.class);
        addItemType(TYPE_GIFT, R.layout.item_public_chat_hall_msg, ChatRoomMsgViewHolderGiftText.class);
        addItemType(TYPE_AIT_FRIENDS, R.layout.item_public_chat_hall_msg, ChatRoomMsgViewHolderAitFriends.class);
        addItemType(TYPE_PICTURE, R.layout.item_public_chat_hall_msg, ChatRoomMsgViewHolderPicture.class);
        addItemType(TYPE_UNKNOWN, R.layout.item_public_chat_hall_msg, ChatRoomMsgViewHolderUnknown.class);
    }

    public Container getContainer() {
        return container;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** The server's hall message of each history row, by the row's message uuid. */
    public Map<String, PublicChatHallMessage> getMessageMap() {
        return messageMap;
    }

    public List<PublicChatHallMessage> getHallMessages() {
        return hallMessages;
    }

    /**
     * Keeps the server's hall messages behind the rows.
     *
     * @param keepExisting false drops the ones kept so far (a new first page)
     * @param refresh      true redraws the rows
     */
    public void setHallMessages(List<PublicChatHallMessage> messages, boolean keepExisting, boolean refresh) {
        // Example: a first page of 20 with keepExisting false leaves 20; a second page of 20 with
        // keepExisting true leaves 40.
        if (!keepExisting) {
            hallMessages.clear();
        }
        // A null list adds nothing but still clears when keepExisting is false.
        if (messages != null) {
            hallMessages.addAll(messages);
        }
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /** Puts older messages in front of the list. */
    public void addFrontData(List<? extends IMMessage> older) {
        if (older == null || older.isEmpty()) {
            return;
        }
        boolean wasEmpty = getData().isEmpty();
        getData().addAll(0, older);
        // From empty, the list may have been showing the single empty row, so a range insert at 0
        // would not match the old count of 1; a full refresh avoids that.
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(0, older.size());
        }
    }

    /** Position of the newest message (0 when there is none). */
    public int getBottomDataPosition() {
        // Example: 5 messages give 4; none gives 0, the same as a single message.
        return Math.max(0, getData().size() - 1);
    }

    /** Position of the message with this uuid, or -1. */
    public int indexOf(String uuid) {
        // A linear scan by uuid; null rows are skipped and a null uuid never matches, so the
        // result is then -1.
        List<IMMessage> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) != null && uuid != null && uuid.equals(data.get(i).getUuid())) {
                return i;
            }
        }
        return -1;
    }

    /** The view shown while the list is empty. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Refreshes because setting the view can switch the count between the data size and the
        // single empty row.
        notifyDataSetChanged();
    }

    /** The hall lists load older pages by pulling the list down, so there is no load-more row. */
    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    private boolean showsEmptyView() {
        // Both conditions are needed: with no empty view, an empty list shows no rows at all.
        return emptyView != null && getData().isEmpty();
    }

    @Override
    protected int getViewType(IMMessage item) {
        // A null item falls back to the unknown holder instead of failing.
        if (item == null) {
            return TYPE_UNKNOWN;
        }
        // Text and image are decided by message type, other messages by their attachment class, so
        // a custom message with neither attachment becomes unknown.
        MsgTypeEnum type = item.getMsgType();
        if (type == MsgTypeEnum.text) {
            return TYPE_TEXT;
        }
        if (type == MsgTypeEnum.image) {
            return TYPE_PICTURE;
        }
        MsgAttachment attachment = item.getAttachment();
        if (attachment instanceof GiftAttachment) {
            return TYPE_GIFT;
        }
        if (attachment instanceof AitFriendsAttachment) {
            return TYPE_AIT_FRIENDS;
        }
        return TYPE_UNKNOWN;
    }

    @Override
    public int getItemCount() {
        // Example: an empty view and no data give 1; 3 messages give the base count.
        return showsEmptyView() ? 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 cannot clash with the registered types 0 to 4.
        return showsEmptyView() ? TYPE_EMPTY : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ConvertViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // A view can have only one parent; re-creating the empty holder while the view still
            // hangs in its old parent would otherwise throw when the RecyclerView adds it.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            // Full-size RecyclerView params so the empty view fills the list.
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ConvertViewHolder(emptyView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ConvertViewHolder holder, int position) {
        // The empty row has no message at position 0, so the base bind is skipped.
        if (showsEmptyView()) {
            return;
        }
        super.onBindViewHolder(holder, position);
    }
}
