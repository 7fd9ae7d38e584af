// Stand-in for the NetEase NIM UIKit: an account was @-ed in the input box (EventBus event).
package com.netease.nim.uikit.business.ait.event;

public class AitContactAddEvent {

    private final String account;

    public AitContactAddEvent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
