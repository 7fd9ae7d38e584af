/*
 * Holds one sender-to-target lucky gift record with plain getters and setters. Unlike
 * GiftReceiveInfo, it extends RoomGiftValue instead of declaring the room value fields itself, and
 * it names its GiftInfo field giftInfo.
 */
package com.minevo.xchat_android_core.gift.bean;

import com.google.gson.annotations.SerializedName;
import com.minevo.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

/**
 * One receiver of a lucky gift sent to several users; the gift is under the JSON key "gift".
 * The room charm values (giftValueVos, currentTime) come from RoomGiftValue.
 */
public class MultiLuckyGiftReceiveInfo extends RoomGiftValue {
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private String targetNick;
    private String targetAvatar;
    private int giftId;
    private int giftNum;
    /**
     * Without this annotation, Gson would look for a key named giftInfo and leave the field null.
     * Keeping the key as "gift" lets JSON shaped for GiftReceiveInfo fill the matching fields here
     * too.
     */
    @SerializedName("gift")
    private GiftInfo giftInfo;
    /**
     * Held beside giftId, but not derived from it here.
     */
    private int luckGiftId;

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

    /**
     * The accessor follows the field name, getGiftInfo, while GiftReceiveInfo uses getGift. Code
     * handling both classes must call the right one.
     */
    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    public int getLuckGiftId() {
        return luckGiftId;
    }

    public void setLuckGiftId(int luckGiftId) {
        this.luckGiftId = luckGiftId;
    }
}
