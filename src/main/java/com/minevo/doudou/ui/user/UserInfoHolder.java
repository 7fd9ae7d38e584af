/*
 * Holds one UserInfo set at construction and returns it from getUserInfo; nothing replaces it
 * later.
 */
package com.minevo.doudou.ui.user;

import com.minevo.xchat_android_core.user.bean.UserInfo;

public class UserInfoHolder {

    private UserInfo userInfo;

    public UserInfoHolder(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

}
