/*
 * Keeps a list of private chats in sync with the IM's recent contacts. initiate creates the
 * adapter, registers the two IM observers and does a blocking load; onResume reloads and onDestroy
 * removes the observers. The full query, the change observer and the delete observer all end in
 * showContacts. showContacts filters in place to P2P sessions, sorts newest first, replaces the
 * adapter data, posts the summed unread count on EventBus and switches between the empty and
 * content states. The change and delete handlers rebuild the list from a copy of the adapter data.
 */
package com.minevo.doudou.ui.im.recent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.ui.im.UnreadCountChangeEvent;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The messages list: one row per private chat from the IM's recent contacts, newest first, with
 * the last message and the unread count. Tapping a row clears its unread count and opens the
 * chat; a long press removes the row. The list follows the IM's recent contact changes and tells
 * the main screen the total unread count.
 */
public class RecentContactFragment extends BaseFragment {

    /**
     * Argument key written by newInstance and read back in onInitArguments.
     */
    private static final String KEY_IN_ROOM = "in_room";

    /** Opened inside a voice room: chats open in the room's half-screen chat. */
    private boolean inRoom;
    private RecyclerView recyclerView;
    private RecentContactAdapter adapter;

    /**
     * Kept in fields so onDestroy unregisters exactly the objects initiate registered.
     */
    private final Observer<List<RecentContact>> recentObserver = this::onRecentContactsChanged;
    private final Observer<RecentContact> deleteObserver = this::onRecentContactDeleted;

    public RecentContactFragment() {
    }

    public static RecentContactFragment newInstance(boolean inRoom) {
        RecentContactFragment fragment = new RecentContactFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IN_ROOM, inRoom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        // A missing bundle or key leaves inRoom false, so chats open in the full chat screen.
        inRoom = bundle != null && bundle.getBoolean(KEY_IN_ROOM, false);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_recent_contacts;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void initiate() {
        adapter = new RecentContactAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> openChat(adapter.getItem(position)));
        // true registers the observer; the same calls with false in onDestroy undo it.
        NIMSDK.getMsgServiceObserve().observeRecentContact(recentObserver, true);
        NIMSDK.getMsgServiceObserve().observeRecentContactDeleted(deleteObserver, true);
        loadRecentContacts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null before initiate, and showContacts would fail on it, so no reload is
        // tried until then.
        if (adapter != null) {
            loadRecentContacts();
        }
    }

    @Override
    public void onDestroy() {
        NIMSDK.getMsgServiceObserve().observeRecentContact(recentObserver, false);
        NIMSDK.getMsgServiceObserve().observeRecentContactDeleted(deleteObserver, false);
        super.onDestroy();
    }

    private void loadRecentContacts() {
        // A synchronous query; its result is copied because showContacts removes entries from the
        // list it receives.
        List<RecentContact> contacts = NIMSDK.getMsgService().queryRecentContactsBlock();
        showContacts(contacts == null ? new ArrayList<>() : new ArrayList<>(contacts));
    }

    /**
     * The list must be mutable: entries are removed through the iterator and the list is then
     * handed to the adapter.
     */
    private void showContacts(List<RecentContact> contacts) {
        // Only private chats belong in this list.
        Iterator<RecentContact> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            RecentContact contact = iterator.next();
            if (contact == null || contact.getSessionType() != SessionTypeEnum.P2P) {
                iterator.remove();
            }
        }
        // Descending by time: contacts with times 100 and 200 end up as 200, 100.
        Collections.sort(contacts, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        adapter.setNewData(contacts);
        // The main screen's message tab shows the sum of the unread counts.
        int unread = 0;
        // Unread counts of 2 and 5 post 7; an empty list posts 0, which also clears the tab after
        // the last row is deleted.
        for (RecentContact contact : contacts) {
            unread += contact.getUnreadCount();
        }
        EventBus.getDefault().post(new UnreadCountChangeEvent(unread));
        if (contacts.isEmpty()) {
            showNoData(getString(R.string.no_recent_contacts));
        } else {
            hideStatus();
        }
    }

    /**
     * Each changed contact replaces any row of the same session and is appended; showContacts then
     * sorts it into place. With rows A (time 100) and B (time 90), an update to B at time 120
     * gives B, A.
     */
    private void onRecentContactsChanged(List<RecentContact> changed) {
        if (adapter == null || changed == null) {
            return;
        }
        // A copy, because removing from the adapter's own list would change the rows on screen
        // before showContacts runs.
        List<RecentContact> contacts = new ArrayList<>(adapter.getData());
        for (RecentContact update : changed) {
            // The loop runs backwards so a removal at i does not shift the indexes still to be
            // visited.
            for (int i = contacts.size() - 1; i >= 0; i--) {
                if (sameSession(contacts.get(i), update)) {
                    contacts.remove(i);
                }
            }
            // Appended even when no row matched, so a new session appears; non-P2P updates are
            // dropped later by showContacts.
            contacts.add(update);
        }
        showContacts(contacts);
    }

    private void onRecentContactDeleted(RecentContact deleted) {
        if (adapter == null || deleted == null) {
            return;
        }
        List<RecentContact> contacts = new ArrayList<>(adapter.getData());
        for (int i = contacts.size() - 1; i >= 0; i--) {
            if (sameSession(contacts.get(i), deleted)) {
                contacts.remove(i);
            }
        }
        showContacts(contacts);
    }

    private static boolean sameSession(RecentContact a, RecentContact b) {
        // Both the id and the session type must match; TextUtils.equals also treats two null ids
        // as equal.
        return TextUtils.equals(a.getContactId(), b.getContactId()) && a.getSessionType() == b.getSessionType();
    }

    private void openChat(RecentContact contact) {
        if (contact == null || getContext() == null) {
            return;
        }
        // The IM's unread count for this session is cleared before the chat opens.
        NIMSDK.getMsgService().clearUnreadCount(contact.getContactId(), contact.getSessionType());
        if (inRoom) {
            NimRoomP2PMessageActivity.start(getContext(), contact.getContactId());
        } else {
            NimP2PMessageActivity.start(getContext(), contact.getContactId());
        }
    }

    private void confirmDelete(RecentContact contact) {
        // Only OK deletes; the row itself goes away when the delete observer or a later reload
        // sees the change, not in this method.
        getDialogManager().showOkCancelDialog(getString(R.string.delete_recent_contact_tip), true,
                new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onOk() {
                        NIMSDK.getMsgService().deleteRecentContact(contact);
                    }
                });
    }

    /** Text shown for the last message of a session. */
    static String digestOf(RecentContact contact) {
        MsgTypeEnum type = contact.getMsgType();
        if (type == MsgTypeEnum.text || type == null) {
            return contact.getContent() == null ? "" : contact.getContent();
        }
        switch (type) {
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case custom:
                return TextUtils.isEmpty(contact.getContent()) ? "[消息]" : contact.getContent();
            default:
                return contact.getContent() == null ? "" : contact.getContent();
        }
    }

    /**
     * An inner class so the long-press listener can reach confirmDelete of the fragment.
     */
    private class RecentContactAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {

        RecentContactAdapter() {
            super(R.layout.item_recent_contact, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, RecentContact item) {
            NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(item.getContactId());
            // Falls back to the contact id when the cache has no entry or the name is empty.
            String name = userInfo != null && !TextUtils.isEmpty(userInfo.getName())
                    ? userInfo.getName() : item.getContactId();
            helper.setText(R.id.tv_nick, name)
                    .setText(R.id.tv_content, digestOf(item))
                    .setText(R.id.tv_time, TimeUtil.getTimeShowString(item.getTime(), true));
            int unread = item.getUnreadCount();
            TextView unreadView = helper.getView(R.id.tv_unread);
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // The badge is hidden at 0; 150 shows "99+" and 42 shows "42".
            unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
            ImageView avatar = helper.getView(R.id.iv_avatar);
            ImageLoader2.loadDefault(mContext, userInfo != null ? userInfo.getAvatar() : null, avatar);
            // Set on every bind so the listener always captures the contact bound to this row now.
            helper.itemView.setOnLongClickListener(v -> {
                confirmDelete(item);
                return true;
            });
        }
    }
}
