/*
 * Holds a gift sent from one sender to several targets, with getters and setters only, and is
 * Serializable. Where GiftReceiveInfo has one target's uid, nick and avatar, this class has a list
 * of target uids, and it has no lucky-gift, person-count or coin fields.
 */
package com.minevo.xchat_android_core.gift.bean;

import com.minevo.xchat_android_core.room.giftvalue.bean.IndexGiftValue;
import java.io.Serializable;
import java.util.List;

/**
 * A gift sent to several users at once.
 */
public class MultiGiftReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    /**
     * Boxed Long uids. The getter returns the list itself, which is null when the data lacks it,
     * so check it before iterating.
     */
    private List<Long> targetUids;
    private int giftId;
    /**
     * One giftNum and one gift are held for the whole object, so every uid in targetUids shares
     * them.
     */
    private int giftNum;
    private GiftInfo gift;
    private long currentTime;
    private List<IndexGiftValue> giftValueVos;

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

    public List<Long> getTargetUids() {
        return targetUids;
    }

    public void setTargetUids(List<Long> targetUids) {
        this.targetUids = targetUids;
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

    public GiftInfo getGift() {
        return gift;
    }

    public void setGift(GiftInfo gift) {
        this.gift = gift;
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
}
