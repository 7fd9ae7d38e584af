/*
 * Carries one UserInfo fixed at construction. The getter returns that same object, so changes made
 * through it reach everyone else holding it.
 */
package com.minevo.xchat_android_core.user.event;

import com.minevo.xchat_android_core.user.bean.UserInfo;

/**
 * Carries the freshly loaded profile of some user.
 */
public class OtherUserInfoEvent {
    private UserInfo data;

    public OtherUserInfoEvent(UserInfo data) {
        this.data = data;
    }

    public UserInfo getData() {
        return data;
    }
}
