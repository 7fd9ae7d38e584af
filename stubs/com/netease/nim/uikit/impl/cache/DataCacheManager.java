// Stand-in for the NetEase NIM UIKit: builds the UI kit's data caches after login, and turns the
// SDK's friend and black list notifications into the UI kit's contact change events.
package com.netease.nim.uikit.impl.cache;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

public class DataCacheManager {

    private static final String TAG = "DataCacheManager";

    private static boolean observing;

    private static final Observer<FriendChangedNotify> friendChangedObserver = new Observer<FriendChangedNotify>() {
        @Override
        public void onEvent(FriendChangedNotify notify) {
            NimUIKitImpl.getContactChangedObservable().notifyAddedOrUpdated(notify.getAddedOrUpdatedFriendAccounts());
            NimUIKitImpl.getContactChangedObservable().notifyDelete(notify.getDeletedFriends());
        }
    };

    private static final Observer<BlackListChangedNotify> blackListChangedObserver = new Observer<BlackListChangedNotify>() {
        @Override
        public void onEvent(BlackListChangedNotify notify) {
            NimUIKitImpl.getContactChangedObservable().notifyAddToBlackList(notify.getAddedAccounts());
            NimUIKitImpl.getContactChangedObservable().notifyRemoveFromBlackList(notify.getRemovedAccounts());
        }
    };

    /**
     * Starts observing contact changes, then fills the user cache off the main thread.
     */
    public static void buildDataCacheAsync() {
        // Only the user cache is built here; the NIM UIKit's cache manager also builds its friend,
        // team and robot caches.
        observeContacts(true);
        new Thread(() -> {
            try {
                NimUserInfoCache.getInstance().buildCache();
            } catch (RuntimeException e) {
                AbsNimLog.e(TAG, "build user cache failed: " + e.getMessage());
            }
        }, "nim-uikit-cache").start();
    }

    private static synchronized void observeContacts(boolean register) {
        if (observing == register) {
            return;
        }
        observing = register;
        FriendServiceObserve service = NIMClient.getService(FriendServiceObserve.class);
        service.observeFriendChangedNotify(friendChangedObserver, register);
        service.observeBlackListChangedNotify(blackListChangedObserver, register);
    }
}
