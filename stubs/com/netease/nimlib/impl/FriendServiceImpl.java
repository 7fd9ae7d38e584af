// Stand-in for the NetEase NIM SDK (internal): each account's friends, blacklist and mute list, kept
// on the IM server's side (the logged-in account sees its own; the app's server sets friendships).
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FriendServiceImpl implements FriendService, FriendServiceObserve {
    private final NimServer server;
    /** Account -> its friends, its blacklist, the accounts it muted. */
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Set<String>> blackLists = new HashMap<>();
    private final Map<String, Set<String>> silenced = new HashMap<>();
    private final Observers<FriendChangedNotify> friendObservers = new Observers<>();
    private final Observers<BlackListChangedNotify> blackListObservers = new Observers<>();

    FriendServiceImpl(NimServer server) {
        this.server = server;
    }

    private static Set<String> of(Map<String, Set<String>> lists, String account) {
        return account == null ? new LinkedHashSet<>() : lists.computeIfAbsent(account, k -> new LinkedHashSet<>());
    }

    /** The logged-in account's list. */
    private Set<String> mine(Map<String, Set<String>> lists) {
        return of(lists, server.auth().getAccount());
    }

    private boolean invalid(String account) {
        return server.auth().getAccount() == null || account == null || account.isEmpty();
    }

    /**
     * What the app's server sets: a and b become friends (or stop being friends); the one of them
     * logged in is told.
     */
    public synchronized void setFriends(String a, String b, boolean friend) {
        boolean changed = friend ? of(friends, a).add(b) | of(friends, b).add(a)
                : of(friends, a).remove(b) | of(friends, b).remove(a);
        String me = server.auth().getAccount();
        if (changed && (a.equals(me) || b.equals(me))) {
            List<String> other = Collections.singletonList(a.equals(me) ? b : a);
            friendObservers.post(friend ? new FriendChangedNotify(other, new ArrayList<>())
                    : new FriendChangedNotify(new ArrayList<>(), other));
        }
    }

    /** Whether owner has account on its blacklist (the IM then drops what account sends owner). */
    public synchronized boolean isInBlackListOf(String owner, String account) {
        return of(blackLists, owner).contains(account);
    }

    /**
     * Unlike the public FriendService, whose addFriend takes AddFriendData with a verify type and
     * can send only a request, this stub makes both accounts friends at once, without the other
     * account's consent.
     */
    @Override
    public synchronized InvocationFuture<Void> addFriend(String account) {
        if (invalid(account)) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        setFriends(server.auth().getAccount(), account, true);
        return NimFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> deleteFriend(String account) {
        if (invalid(account)) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        setFriends(server.auth().getAccount(), account, false);
        return NimFuture.success(null);
    }

    @Override
    public synchronized boolean isMyFriend(String account) {
        return mine(friends).contains(account);
    }

    @Override
    public synchronized List<String> getFriendAccounts() {
        return new ArrayList<>(mine(friends));
    }

    @Override
    public synchronized InvocationFuture<Void> addToBlackList(String account) {
        if (invalid(account)) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        if (mine(blackLists).add(account)) {
            blackListObservers.post(new BlackListChangedNotify(Collections.singletonList(account), new ArrayList<>()));
        }
        return NimFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> removeFromBlackList(String account) {
        if (invalid(account)) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        if (mine(blackLists).remove(account)) {
            blackListObservers.post(new BlackListChangedNotify(new ArrayList<>(), Collections.singletonList(account)));
        }
        return NimFuture.success(null);
    }

    @Override
    public synchronized boolean isInBlackList(String account) {
        return mine(blackLists).contains(account);
    }

    @Override
    public synchronized List<String> getBlackList() {
        return new ArrayList<>(mine(blackLists));
    }

    @Override
    public synchronized InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        if (invalid(account)) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        if (notify) {
            mine(silenced).remove(account);
        } else {
            mine(silenced).add(account);
        }
        return NimFuture.success(null);
    }

    @Override
    public synchronized boolean isNeedMessageNotify(String account) {
        return !mine(silenced).contains(account);
    }

    @Override
    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        friendObservers.register(observer, register);
    }

    @Override
    public void observeBlackListChangedNotify(Observer<BlackListChangedNotify> observer, boolean register) {
        blackListObservers.register(observer, register);
    }
}
