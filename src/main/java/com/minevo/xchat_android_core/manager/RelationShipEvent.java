/*
 * Carries a friend-relationship change as one object. event holds NONE, EVENT_FRIEND_DELETED or
 * EVENT_FRIEND_UPDATE, and account or accounts names who is affected. event stays NONE until
 * setEvent runs, and each setter returns this, so an event can be built in one chained expression.
 */
package com.minevo.xchat_android_core.manager;

import java.util.List;

public class RelationShipEvent {

    public static final int NONE = 0;

    public static final int EVENT_FRIEND_DELETED = 1;

    public static final int EVENT_FRIEND_UPDATE = 2;

    public String account;

    public List<String> accounts;

    public int event = NONE;

    public RelationShipEvent setAccount(String account) {
        this.account = account;
        return this;
    }

    public RelationShipEvent setAccounts(List<String> accounts) {
        this.accounts = accounts;
        return this;
    }

    public RelationShipEvent setEvent(int event) {
        this.event = event;
        return this;
    }
}
