/*
 * Drives the public chat hall's RecyclerView through a ChatRoomMsgAdapter. It is filled from the
 * data manager's message cache, reversed to oldest-first, then grows at the end as
 * onIncomingMessage and onMsgSend add messages, with the oldest dropped past the size cap.
 * Incoming messages are filtered to this hall's session, deduplicated by uuid, and scrolled to
 * only when the user was already at the bottom; a sent message always scrolls.
 */
package com.minevo.doudou.public_chat_hall.module;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.doudou.public_chat_hall.adapter.ChatRoomMsgAdapter;
import com.minevo.xchat_android_core.im.Container;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The message list of the public chat hall screen: starts with the hall messages the app has
 * cached (PublicChatHallDataManager), then adds the messages that arrive and the ones the user
 * sends, keeping the newest at the bottom. A failed message can be sent again from its retry
 * button; a long press on a text copies it.
 */
public class PublicChatHallMessageListPanel {

    /** The list keeps at most this many messages, dropping the oldest. */
    private static final int MAX_MESSAGE_COUNT = 500;

    /**
     * Not final: reload swaps it when the screen is re-created, and session filtering and
     * resending read the current one.
     */
    private Container container;
    private final View rootView;
    private final RecyclerView messageListView;
    private final LinkedList<ChatRoomMessage> items = new LinkedList<>();
    private final ChatRoomMsgAdapter adapter;

    public PublicChatHallMessageListPanel(Container container, View rootView) {
        this.container = container;
        this.rootView = rootView;
        messageListView = rootView.findViewById(R.id.messageListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(container.activity);
        // Stacking from the end keeps a short list against the bottom of the view.
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        adapter = new ChatRoomMsgAdapter(messageListView, items, container);
        adapter.setEventListener(new ChatRoomMsgAdapter.ViewHolderEventListener() {
            @Override
            public void onFailedBtnClick(ChatRoomMessage message) {
                resend(message);
            }

            @Override
            public void onViewHolderLongClick(View clickView, View viewHolderView, ChatRoomMessage message) {
                copyText(message);
            }
        });
        messageListView.setAdapter(adapter);
        loadCachedMessages();
    }

    /** Uses the new container of a re-created screen and shows the cache again. */
    public void reload(Container container) {
        this.container = container;
        loadCachedMessages();
    }

    private void loadCachedMessages() {
        // Example: a cache of c, b, a, newest first, is shown as a, b, c with c at the bottom; a
        // null cache shows an empty list.
        List<ChatRoomMessage> cached = PublicChatHallDataManager.get().getMessages();
        List<IMMessage> ordered = new ArrayList<>();
        if (cached != null) {
            // The cache holds the newest message first; the list shows it last.
            for (int i = cached.size() - 1; i >= 0; i--) {
                ordered.add(cached.get(i));
            }
        }
        adapter.setNewData(ordered);
        scrollToBottom();
    }

    /** Adds the hall's new messages (other rooms' messages are left out). */
    public void onIncomingMessage(List<ChatRoomMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Measured before appending: once rows are added, the last visible position falls behind
        // the new count and the check would fail.
        boolean atBottom = isLastMessageVisible();
        List<IMMessage> added = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            // Skips null messages, messages of another session and messages whose uuid is already
            // listed, so a repeated delivery is shown once.
            if (message == null || !isMyMessage(message) || adapter.indexOf(message.getUuid()) >= 0) {
                continue;
            }
            added.add(message);
        }
        if (added.isEmpty()) {
            return;
        }
        adapter.appendData(added);
        trim();
        // The list follows new messages only while the user is reading the newest ones.
        if (atBottom) {
            scrollToBottom();
        }
    }

    /** Shows a message the user just sent (or sends again). */
    public void onMsgSend(IMMessage message) {
        if (message == null) {
            return;
        }
        int index = adapter.indexOf(message.getUuid());
        // A known uuid is a resend or status change of a listed row, so only that row redraws;
        // unlike incoming messages, a send always scrolls to the bottom.
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        } else {
            adapter.appendData(message);
            trim();
        }
        scrollToBottom();
    }

    public void scrollToBottom() {
        // Counts the adapter's rows, including its single empty row, so an empty list with an
        // empty view scrolls to 0.
        int count = adapter.getItemCount();
        if (count > 0) {
            messageListView.scrollToPosition(count - 1);
        }
    }

    /** The list has nothing to close on back; the screen handles it. */
    public boolean onBackPressed() {
        return false;
    }

    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    public void onPause() {
    }

    public void onDestroy() {
        messageListView.setAdapter(null);
    }

    private boolean isMyMessage(ChatRoomMessage message) {
        // Lenient: with no container, account or session id the message is kept; otherwise the
        // session id must equal the container's account, so account 123 drops a message from
        // session 456.
        return container == null || container.account == null || message.getSessionId() == null
                || container.account.equals(message.getSessionId());
    }

    private boolean isLastMessageVisible() {
        RecyclerView.LayoutManager lm = messageListView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return true;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        // Example: 10 rows with the last visible at 8 count as the bottom, at 7 they do not;
        // nothing laid out counts as the bottom.
        return last == RecyclerView.NO_POSITION || last >= adapter.getItemCount() - 2;
    }

    private void trim() {
        int removed = 0;
        // Example: 503 messages drop the first 3, then one range removal from 0 of size 3 is
        // announced.
        while (adapter.getData().size() > MAX_MESSAGE_COUNT) {
            adapter.getData().remove(0);
            removed++;
        }
        if (removed > 0) {
            adapter.notifyItemRangeRemoved(0, removed);
        }
    }

    private void resend(ChatRoomMessage message) {
        // Without a container or its proxy nothing changes and the message keeps its status.
        if (container == null || container.proxy == null) {
            return;
        }
        // The status goes to sending and the row redraws before the send, so the row shows the new
        // status before the proxy sends it.
        message.setStatus(MsgStatusEnum.sending);
        int index = adapter.indexOf(message.getUuid());
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
        container.proxy.sendMessage(message);
    }

    private void copyText(ChatRoomMessage message) {
        // Only text messages with content are copied; other types return silently.
        if (message.getMsgType() != MsgTypeEnum.text || message.getContent() == null) {
            return;
        }
        Context context = rootView.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("message", message.getContent()));
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
        }
    }
}
