/*
 * Holds one gift event from a sender (uid, nick, avatar) to a single target, with getters and
 * setters only. It carries the gift id, the number sent, the whole GiftInfo and a list of
 * IndexGiftValue, and is Serializable so it can travel as one object. Nothing here ties giftId to
 * gift's own id, so whoever fills the object keeps the two in step.
 */
package com.minevo.xchat_android_core.gift.bean;

import com.minevo.xchat_android_core.room.giftvalue.bean.IndexGiftValue;
import java.io.Serializable;
import java.util.List;

/**
 * A gift sent to one user, as carried in gift messages.
 */
public class GiftReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private String targetNick;
    private String targetAvatar;
    private int giftId;
    private int giftNum;
    /**
     * Stored exactly as given; this class fixes no unit or clock for it.
     */
    private long currentTime;
    /**
     * Null when the data lacks it. The getter returns the stored list itself, so changes made
     * through it change this object.
     */
    private List<IndexGiftValue> giftValueVos;
    private GiftInfo gift;
    /**
     * A separate id from giftId; this class does not relate the two.
     */
    private int luckGiftId;
    /**
     * personCount and totalCoin are stored as given. Nothing here computes totalCoin from giftNum
     * and the gift's price.
     */
    private int personCount;
    private int totalCoin;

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

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public List<IndexGiftValue> getGiftValueVos() {
        return giftValueVos;
    }

    public void setGiftValueVos(List<IndexGiftValue> giftValueVos) {
        this.giftValueVos = giftValueVos;
    }

    public GiftInfo getGift() {
        return gift;
    }

    public void setGift(GiftInfo gift) {
        this.gift = gift;
    }

    public int getLuckGiftId() {
        return luckGiftId;
    }

    public void setLuckGiftId(int luckGiftId) {
        this.luckGiftId = luckGiftId;
    }

    public int getPersonCount() {
        return personCount;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public int getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(int totalCoin) {
        this.totalCoin = totalCoin;
    }
}
