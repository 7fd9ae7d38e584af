// Stand-in for the NetEase NIM SDK (internal): the account's friends, blacklist and mute list.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FriendServiceImpl implements FriendService, FriendServiceObserve {
    private final NimServer server;
    private final Set<String> friends = new LinkedHashSet<>();
    private final Set<String> blackList = new LinkedHashSet<>();
    private final Set<String> silenced = new LinkedHashSet<>();
    private final Observers<FriendChangedNotify> friendObservers = new Observers<>();
    private final Observers<BlackListChangedNotify> blackListObservers = new Observers<>();

    FriendServiceImpl(NimServer server) {
        this.server = server;
    }

    synchronized void clearAccountData() {
        friends.clear();
        blackList.clear();
        silenced.clear();
    }

    private boolean invalid(String account) {
        return server.auth().getAccount() == null || account == null || account.isEmpty();
    }

    @Override
    public synchronized InvocationFuture<Void> addFriend(String account) {
        if (invalid(account)) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        if (friends.add(account)) {
            friendObservers.post(new FriendChangedNotify(Collections.singletonList(account), new ArrayList<>()));
        }
        return NimFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> deleteFriend(String account) {
        if (invalid(account)) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        if (friends.remove(account)) {
            friendObservers.post(new FriendChangedNotify(new ArrayList<>(), Collections.singletonList(account)));
        }
        return NimFuture.success(null);
    }

    @Override
    public synchronized boolean isMyFriend(String account) {
        return friends.contains(account);
    }

    @Override
    public synchronized List<String> getFriendAccounts() {
        return new ArrayList<>(friends);
    }

    @Override
    public synchronized InvocationFuture<Void> addToBlackList(String account) {
        if (invalid(account)) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        if (blackList.add(account)) {
            blackListObservers.post(new BlackListChangedNotify(Collections.singletonList(account), new ArrayList<>()));
        }
        return NimFuture.success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> removeFromBlackList(String account) {
        if (invalid(account)) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        if (blackList.remove(account)) {
            blackListObservers.post(new BlackListChangedNotify(new ArrayList<>(), Collections.singletonList(account)));
        }
        return NimFuture.success(null);
    }

    @Override
    public synchronized boolean isInBlackList(String account) {
        return blackList.contains(account);
    }

    @Override
    public synchronized List<String> getBlackList() {
        return new ArrayList<>(blackList);
    }

    @Override
    public synchronized InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        if (invalid(account)) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        if (notify) {
            silenced.remove(account);
        } else {
            silenced.add(account);
        }
        return NimFuture.success(null);
    }

    @Override
    public synchronized boolean isNeedMessageNotify(String account) {
        return !silenced.contains(account);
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
