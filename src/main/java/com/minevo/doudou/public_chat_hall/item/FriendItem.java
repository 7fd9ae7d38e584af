/*
 * Wraps one UserInfo with an isSelected flag for a friend-list row. Both fields are mutable
 * through setters, and toString labels the pair PublicChatHallFriendInfo.
 */
package com.minevo.doudou.public_chat_hall.item;

import com.minevo.xchat_android_core.user.bean.UserInfo;

public class FriendItem {

    private UserInfo userInfo;
    /**
     * False until setSelected is called.
     */
    private boolean isSelected;

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public String toString() {
        return "PublicChatHallFriendInfo{" +
                "userInfo=" + userInfo +
                ", isSelected=" + isSelected +
                '}';
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
