/*
 * Each method takes the caller's list and returns it, or a new one, through an RxJava Single. The
 * page loader merges members from the inherited member queries and skips accounts already present,
 * while the event handlers change flags in place. The flags come from toOnlineMember, which asks
 * AvRoomDataManager. The order comes from rank, which sort applies after every change except a
 * later page.
 */
package com.minevo.xchat_android_core.room.model;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.OnlineChatMember;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.model.inteface.IHomePartyUserListModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * The online list of the current room. The first page holds the fixed members that are online
 * (owner, admins, members) followed by the first guests; later pages hold the guests that entered
 * before the given time. In the list the owner comes first, then the users on a seat, then the
 * admins, then everybody else in the order they came. The other methods re-sort an existing list
 * when a user went up or down a seat, became or stopped being an admin, or entered.
 */
public class HomePartyUserListModel extends RoomBaseModel implements IHomePartyUserListModel {

    /** Fixed members asked for on the first page. */
    private static final int FIXED_MEMBER_SIZE = 500;

    /**
     * page 1 rebuilds the list from time 0; a later page adds the guests that entered before
     * time. With updateQuote the members are added to onlineDatas itself (which is emitted),
     * otherwise to a copy.
     */
    @Override
    public Single<List<OnlineChatMember>> getPageMembers(int page, long time, List<OnlineChatMember> onlineDatas,
                                                         boolean updateQuote) {
        // Page 1, and any page below it such as 0, ignores onlineDatas and starts empty; with
        // updateQuote but a null onlineDatas a fresh list is used, so nothing is shared.
        final List<OnlineChatMember> target;
        if (page <= 1) {
            target = new ArrayList<>();
        } else if (updateQuote && onlineDatas != null) {
            target = onlineDatas;
        } else {
            target = onlineDatas == null ? new ArrayList<>() : new ArrayList<>(onlineDatas);
        }
        Single<List<ChatRoomMember>> members;
        if (page <= 1) {
            // Both queries run in zip and their results are joined, fixed members first and then
            // guests. A failure of the fixed query becomes an empty list, so the guests still
            // show, while a failure of the guest query fails the whole Single.
            members = Single.zip(queryOnlineList(FIXED_MEMBER_SIZE).onErrorReturnItem(new ArrayList<>()),
                    queryGuestList(ROOM_MEMBER_SIZE, 0),
                    (fixed, guests) -> {
                        List<ChatRoomMember> all = new ArrayList<>();
                        if (fixed != null) {
                            all.addAll(fixed);
                        }
                        if (guests != null) {
                            all.addAll(guests);
                        }
                        return all;
                    });
        } else {
            // Later pages fetch only guests, passing time as the cut-off to queryGuestList.
            members = queryGuestList(ROOM_MEMBER_SIZE, time);
        }
        // The list may be the adapter's own, so it is only touched on the main thread.
        return members
                .observeOn(AndroidSchedulers.mainThread())
                .map(chatRoomMembers -> {
                    // known starts with the accounts already in target, so a member returned
                    // twice, or already shown from an earlier page, is added once; e.g. owner A in
                    // the fixed list and again among the guests yields one entry.
                    Set<String> known = new HashSet<>();
                    for (OnlineChatMember item : target) {
                        if (item.chatRoomMember != null) {
                            known.add(item.chatRoomMember.getAccount());
                        }
                    }
                    for (ChatRoomMember member : chatRoomMembers) {
                        // Null members and members without an account are skipped; known.add
                        // returns false for a repeat, which skips it too.
                        if (member == null || TextUtils.isEmpty(member.getAccount())
                                || !known.add(member.getAccount())) {
                            continue;
                        }
                        target.add(toOnlineMember(member));
                    }
                    // Only page 1 is sorted; later pages are appended in query order after the
                    // existing entries.
                    if (page <= 1) {
                        sort(target);
                    }
                    return target;
                });
    }

    /**
     * A member came in: he is fetched from the room and put in his place in the list (a member
     * already listed is refreshed).
     */
    @Override
    public Single<List<OnlineChatMember>> onMemberInRefreshData(String account, int memberType,
                                                                List<OnlineChatMember> onlineDatas) {
        // A null list is replaced by a new one, which then becomes the list emitted.
        final List<OnlineChatMember> list = onlineDatas == null ? new ArrayList<>() : onlineDatas;
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room or an account there is nothing to fetch, so the list is emitted
        // as it is, unsorted.
        if (roomInfo == null || TextUtils.isEmpty(account)) {
            return Single.just(list);
        }
        // Wraps the SDK callback in a Single: onSuccess emits the members, or an empty list for
        // null; onFailed turns the numeric code into a Throwable message; onException passes the
        // error on.
        return Single.<List<ChatRoomMember>>create(emitter ->
                NIMChatRoomSDK.getChatRoomService()
                        .fetchRoomMembersByIds(String.valueOf(roomInfo.getRoomId()), Collections.singletonList(account))
                        .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                            @Override
                            public void onSuccess(List<ChatRoomMember> param) {
                                emitter.onSuccess(param == null ? new ArrayList<>() : param);
                            }

                            @Override
                            public void onFailed(int code) {
                                emitter.onError(new Throwable(String.valueOf(code)));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                emitter.onError(exception);
                            }
                        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(members -> {
                    // Each fetched member replaces any entry with the same account, so a refresh
                    // never duplicates; then the whole list is re-sorted.
                    for (ChatRoomMember member : members) {
                        if (member == null) {
                            continue;
                        }
                        removeAccount(list, member.getAccount());
                        list.add(toOnlineMember(member));
                    }
                    sort(list);
                    return list;
                });
    }

    /** The account went up (isOnMic true) or down a seat: its mark changes and the list re-sorts. */
    @Override
    public Single<List<OnlineChatMember>> onMemberDownUpMic(String account, boolean isOnMic,
                                                            List<OnlineChatMember> onlineDatas) {
        // fromCallable defers the work until subscription and runs it on the subscribing thread;
        // the list is changed in place, so callers sharing it see the new flags.
        return Single.fromCallable(() -> {
            List<OnlineChatMember> list = onlineDatas == null ? new ArrayList<>() : onlineDatas;
            for (OnlineChatMember item : list) {
                // Every entry with that account is updated, not only the first; an unknown account
                // changes nothing, but the list is still sorted.
                if (item.chatRoomMember != null && Objects.equals(item.chatRoomMember.getAccount(), account)) {
                    item.isOnMic = isOnMic;
                }
            }
            sort(list);
            return list;
        });
    }

    /** The account became (add true) or stopped being an admin: its mark changes and the list re-sorts. */
    @Override
    public Single<List<OnlineChatMember>> onUpdateMemberManager(String account, boolean add,
                                                                List<OnlineChatMember> onlineDatas) {
        return Single.fromCallable(() -> {
            List<OnlineChatMember> list = onlineDatas == null ? new ArrayList<>() : onlineDatas;
            for (OnlineChatMember item : list) {
                if (item.chatRoomMember != null && Objects.equals(item.chatRoomMember.getAccount(), account)) {
                    item.isAdmin = add;
                    // The SDK member's own type is rewritten to ADMIN or NORMAL, in step with
                    // isAdmin.
                    item.chatRoomMember.setMemberType(add ? MemberType.ADMIN : MemberType.NORMAL);
                }
            }
            sort(list);
            return list;
        });
    }

    /**
     * Owner if the SDK type is CREATOR or AvRoomDataManager names the account as owner; admin in
     * the same way with ADMIN; on-seat only from AvRoomDataManager. A CREATOR is not marked admin
     * unless the manager says so.
     */
    private static OnlineChatMember toOnlineMember(ChatRoomMember member) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        String account = member.getAccount();
        boolean owner = member.getMemberType() == MemberType.CREATOR || manager.isRoomOwner(account);
        boolean admin = member.getMemberType() == MemberType.ADMIN || manager.isAdmin(account);
        return new OnlineChatMember(member, manager.isOnMic(account), admin, owner);
    }

    /**
     * Walks backwards so that removing an entry does not shift the indexes still to be visited;
     * every match is removed.
     */
    private static void removeAccount(List<OnlineChatMember> list, String account) {
        for (int i = list.size() - 1; i >= 0; i--) {
            OnlineChatMember item = list.get(i);
            if (item.chatRoomMember != null && Objects.equals(item.chatRoomMember.getAccount(), account)) {
                list.remove(i);
            }
        }
    }

    /** Stable sort: owner, then users on a seat, then admins, then the rest in their order. */
    private static void sort(List<OnlineChatMember> list) {
        // Collections.sort is stable, so entries of equal rank keep their previous relative order,
        // which keeps arrival order within each group.
        Collections.sort(list, (a, b) -> Integer.compare(rank(a), rank(b)));
    }

    /**
     * The first matching flag wins: an owner on a seat ranks 0, an admin on a seat ranks 1, and a
     * guest not on a seat ranks 3.
     */
    private static int rank(OnlineChatMember item) {
        if (item.isRoomOwer) {
            return 0;
        }
        if (item.isOnMic) {
            return 1;
        }
        if (item.isAdmin) {
            return 2;
        }
        return 3;
    }
}
