/*
 * Carries a LinkedHashMap from uid to UserInfo, fixed at construction and returned by reference.
 * Iteration follows insertion order, so listeners see the profiles in the order they were put in.
 */
package com.minevo.xchat_android_core.user.event;

import com.minevo.xchat_android_core.user.bean.UserInfo;
import java.util.LinkedHashMap;

/**
 * Carries the profiles loaded for a list of uids, in the order asked.
 */
public class RequestUserInfoMapEvent {
    private LinkedHashMap<Long, UserInfo> userInfoMap;

    public RequestUserInfoMapEvent(LinkedHashMap<Long, UserInfo> userInfoMap) {
        this.userInfoMap = userInfoMap;
    }

    public LinkedHashMap<Long, UserInfo> getUserInfoMap() {
        return userInfoMap;
    }
}
