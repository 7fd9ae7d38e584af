// Stand-in for the NetEase NIM UIKit: an @ of an account was removed from the input box
// (EventBus event).
package com.netease.nim.uikit.business.ait.event;

public class AitContactDeleteEvent {

    private final String account;

    public AitContactDeleteEvent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
