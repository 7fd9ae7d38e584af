/*
 * Carries one user's public profile data, such as avatar, nickname, gender, follow and fan counts
 * and erbanNo, as a plain holder with no logic: every getter returns its field and every setter
 * stores its argument unchanged.
 */
package com.minevo.xchat_android_core.home.bean;

public class RoomNewUserInfo {

    private String avatar;
    private long uid;
    /**
     * The fields are named isActive and isLike, but their accessors are isActive/setActive and
     * isLike/setLike, so JavaBeans-style introspection sees properties named active and like
     * rather than the field names.
     */
    private boolean isActive;
    private int gender;
    private boolean isLike;
    private String userDesc;
    private String nick;
    /**
     * birth and createTime are stored as raw long values with no conversion, and nothing here
     * fixes their unit.
     */
    private long birth;
    private int followNum;
    private int fansNum;
    private long createTime;
    private long erbanNo;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }
}
