// Stand-in for the NetEase NIM SDK: friends added or deleted.
package com.netease.nimlib.sdk.friend.model;

import java.io.Serializable;
import java.util.List;

public class FriendChangedNotify implements Serializable {
    private final List<String> addedOrUpdatedFriendAccounts;
    private final List<String> deletedFriends;

    public FriendChangedNotify(List<String> addedOrUpdatedFriendAccounts, List<String> deletedFriends) {
        this.addedOrUpdatedFriendAccounts = addedOrUpdatedFriendAccounts;
        this.deletedFriends = deletedFriends;
    }

    public List<String> getAddedOrUpdatedFriendAccounts() {
        return addedOrUpdatedFriendAccounts;
    }

    public List<String> getDeletedFriends() {
        return deletedFriends;
    }
}
