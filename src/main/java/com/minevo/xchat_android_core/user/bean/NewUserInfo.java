/*
 * Holds a new user's uid, nick, avatar and gender as plain fields with setters and getters and no
 * validation.
 */
package com.minevo.xchat_android_core.user.bean;

/**
 * A newly registered user.
 */
public class NewUserInfo {
    /**
     * A primitive long, so an instance never given a uid reads 0 rather than null.
     */
    private long uid;
    private String nick;
    private String avatar;
    private int gender;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
