/*
 * Wraps one list of FansInfo. The getter returns the stored list itself, which is null until set.
 */
package com.minevo.xchat_android_core.user.bean;

import java.util.List;

/**
 * A page of followers.
 */
public class FansListInfo {
    private List<FansInfo> fansList;

    public List<FansInfo> getFansList() {
        return fansList;
    }

    public void setFansList(List<FansInfo> fansList) {
        this.fansList = fansList;
    }
}
