/*
 * Holds one gift recipient's identity and seat as plain fields filled through setters. Nothing
 * validates or derives values, so a fresh instance reads uid 0, null nick and avatar, gender 0,
 * micPosition 0 and roomOwnner false.
 */
package com.minevo.xchat_android_core.room.queue.bean;

/**
 * A user who can receive a gift: someone on a mic or the room owner (micPosition -1).
 */
public class MicMemberInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private int micPosition;
    /**
     * roomOwnner is independent of micPosition: setting either one never updates the other, so
     * callers must keep the two consistent.
     */
    private boolean roomOwnner;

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

    public int getMicPosition() {
        return micPosition;
    }

    public void setMicPosition(int micPosition) {
        this.micPosition = micPosition;
    }

    public boolean isRoomOwnner() {
        return roomOwnner;
    }

    public void setRoomOwnner(boolean roomOwnner) {
        this.roomOwnner = roomOwnner;
    }
}
