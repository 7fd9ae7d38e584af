/*
 * Plain data holder for a lottery notice: an account uid, a nickname, an avatar and a text
 * message, each read and written through a getter and setter pair with no checks.
 */
package com.minevo.xchat_android_core.activity.bean;

/**
 * Payload of a lottery match notice (custom message 13).
 */
public class LotteryInfo {
    /**
     * A long field, so it reads 0 until setUid is called.
     */
    private long uid;
    private String nick;
    private String avatar;
    private String msg;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
