/*
 * Holds one gift wall entry: the gift's id, name and picture, plus a received count, each kept
 * exactly as given.
 */
package com.minevo.xchat_android_core.user.bean;

/**
 * A gift of a user's gift wall and how many of it he received.
 */
public class GiftWallInfo {
    private int giftId;
    private String giftName;
    private String picUrl;
    /**
     * A plain int set by setReciveCount; nothing here increments it or keeps it non-negative.
     */
    private int reciveCount;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getReciveCount() {
        return reciveCount;
    }

    public void setReciveCount(int reciveCount) {
        this.reciveCount = reciveCount;
    }
}
