/*
 * Pairs a list of uids with a list of user names. The setters store the given list references and
 * return this for chaining, and toString shows both lists.
 */
package com.minevo.doudou.public_chat_hall.event;

import java.util.List;

public class PublicChatHallSelectFriendEvent {

    /**
     * Nothing in this class checks that uids and userNames have matching length or order.
     */
    private List<String> uids;
    private List<String> userNames;

    public List<String> getUids() {
        return uids;
    }

    public List<String> getUserNames() {
        return userNames;
    }

    @Override
    public String toString() {
        return "PublicChatHallSelectFriendEvent{" +
                "uids=" + uids +
                ", userNames=" + userNames +
                '}';
    }

    public PublicChatHallSelectFriendEvent setUids(List<String> uids) {
        this.uids = uids;
        return this;
    }

    public PublicChatHallSelectFriendEvent setUserNames(List<String> userNames) {
        this.userNames = userNames;
        return this;
    }
}
