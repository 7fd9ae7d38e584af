/*
 * Holds one follower's uid, nick, avatar and a valid flag, each set and read directly with no
 * checks.
 */
package com.minevo.xchat_android_core.user.bean;

/**
 * A follower of the current user.
 */
public class FansInfo {
    private long uid;
    private String nick;
    private String avatar;
    /**
     * Defaults to false, so an instance built without setValid(true) reads as not valid.
     */
    private boolean valid;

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

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
