// Stand-in for the NetEase NIM UIKit: in-memory cache of users' info, filled from the SDK's
// UserService (local store first, then the server); changes reach the UI kit's user info
// observers.
package com.netease.nim.uikit.impl.cache;

import android.text.TextUtils;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NimUserInfoCache {

    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();

    private final Map<String, NimUserInfo> account2UserMap = new ConcurrentHashMap<>();

    /**
     * Callbacks waiting for a server fetch that is already under way, by account.
     */
    private final Map<String, List<RequestCallback<NimUserInfo>>> requestUserInfoMap = new HashMap<>();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    /**
     * Loads every user the SDK has stored locally.
     */
    public void buildCache() {
        List<NimUserInfo> users = NIMClient.getService(UserService.class).getAllUserInfo();
        addOrUpdateUsers(users, true);
    }

    /**
     * The cached info, else the SDK's locally stored one (then cached); null when neither has it.
     */
    public NimUserInfo getUserInfo(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        NimUserInfo user = account2UserMap.get(account);
        if (user == null) {
            user = NIMClient.getService(UserService.class).getUserInfo(account);
            if (user != null) {
                account2UserMap.put(account, user);
            }
        }
        return user;
    }

    /**
     * Fetches the user from the server; concurrent asks for one account share one fetch. The
     * callback gets the user, or null when the server has none.
     */
    public void getUserInfoFromRemote(final String account, RequestCallback<NimUserInfo> callback) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        synchronized (requestUserInfoMap) {
            List<RequestCallback<NimUserInfo>> waiting = requestUserInfoMap.get(account);
            if (waiting != null) {
                if (callback != null) {
                    waiting.add(callback);
                }
                return;
            }
            waiting = new ArrayList<>();
            if (callback != null) {
                waiting.add(callback);
            }
            requestUserInfoMap.put(account, waiting);
        }

        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> users) {
                        NimUserInfo user = users != null && !users.isEmpty() ? users.get(0) : null;
                        if (user != null) {
                            addOrUpdateUsers(Collections.singletonList(user), true);
                        }
                        for (RequestCallback<NimUserInfo> cb : takeCallbacks(account)) {
                            cb.onSuccess(user);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        for (RequestCallback<NimUserInfo> cb : takeCallbacks(account)) {
                            cb.onFailed(code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        for (RequestCallback<NimUserInfo> cb : takeCallbacks(account)) {
                            cb.onException(exception);
                        }
                    }
                });
    }

    private List<RequestCallback<NimUserInfo>> takeCallbacks(String account) {
        synchronized (requestUserInfoMap) {
            List<RequestCallback<NimUserInfo>> callbacks = requestUserInfoMap.remove(account);
            return callbacks != null ? callbacks : Collections.emptyList();
        }
    }

    private void addOrUpdateUsers(List<NimUserInfo> users, boolean notify) {
        if (users == null || users.isEmpty()) {
            return;
        }
        List<String> accounts = new ArrayList<>();
        for (NimUserInfo user : users) {
            if (user != null && user.getAccount() != null) {
                account2UserMap.put(user.getAccount(), user);
                accounts.add(user.getAccount());
            }
        }
        if (notify) {
            NimUIKitImpl.getUserInfoObservable().notifyUserInfoChanged(accounts);
        }
    }

    /**
     * Accounts in the cache, for preloading their avatars.
     */
    public List<NimUserInfo> getAllUsers() {
        return new ArrayList<>(account2UserMap.values());
    }
}
