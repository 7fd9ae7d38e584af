/*
 * Serializable holder for a third-party login user's name, gender, icon, birth value and platform.
 * Plain getters and setters fill and read it, with no validation.
 */
package com.minevo.xchat_android_core.auth.entity;

import java.io.Serializable;

public class ThirdUserInfo implements Serializable {

    private String userName;
    private String userGender;
    //个人主页显示的那一张图片
    private String userIcon;
    //生日
    private long birth;
    /**
     * Free-form string; nothing in this class limits its values.
     */
    private String platform;

    public long getBirth() {
        return birth;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
