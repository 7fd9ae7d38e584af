/*
 * Describes the gift a week-star ranking is about by numeric id, display name and picture URL, as
 * a plain bean with getters and setters and no logic.
 */
package com.minevo.xchat_android_core.room.bean;

/**
 * A gift of the week-star ranking.
 */
public class RoomRankWeekStarGiftInfo {
    private int giftId;
    private String giftName;
    private String picUrl;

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
}
