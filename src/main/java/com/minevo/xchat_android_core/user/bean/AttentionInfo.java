/*
 * Holds one followed user's profile fields and, when present, the RoomInfo he is in. All values
 * arrive through setters, and nothing here computes or checks them.
 */
package com.minevo.xchat_android_core.user.bean;

import com.minevo.xchat_android_core.room.bean.RoomInfo;
import java.util.List;

/**
 * A user the current user follows, and the room he is in if any.
 */
public class AttentionInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    /**
     * A raw long with no conversion here; it reads 0 until set.
     */
    private long birth;
    private int defUser;
    private String userDesc;
    /**
     * Stored by reference: getUserTagList returns this same list, so changes made through it alter
     * this object. It stays null until set.
     */
    private List<String> userTagList;
    /**
     * Defaults to false, so an instance never given a value reads as not new.
     */
    private boolean newUser;
    /**
     * Null until setUserInRoom is called, so a caller showing the room must check for null first.
     */
    private RoomInfo userInRoom;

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

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public int getDefUser() {
        return defUser;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public List<String> getUserTagList() {
        return userTagList;
    }

    public void setUserTagList(List<String> userTagList) {
        this.userTagList = userTagList;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public RoomInfo getUserInRoom() {
        return userInRoom;
    }

    public void setUserInRoom(RoomInfo userInRoom) {
        this.userInRoom = userInRoom;
    }
}
