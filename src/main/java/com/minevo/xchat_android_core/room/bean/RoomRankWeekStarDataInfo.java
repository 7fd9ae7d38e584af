/*
 * Groups the week-star ranking data in plain fields that stay null until set: the gift the ranking
 * is about, the ranked lines, and a separate line for the current user.
 */
package com.minevo.xchat_android_core.room.bean;

import java.util.List;

/**
 * Week-star ranking: its gifts, the ranking and the current user's line.
 */
public class RoomRankWeekStarDataInfo {
    private RoomRankWeekStarGiftInfo gift;
    private List<RoomRankItem> weekStarRankList;
    private RoomRankItem me;

    public RoomRankWeekStarGiftInfo getGift() {
        return gift;
    }

    public void setGift(RoomRankWeekStarGiftInfo gift) {
        this.gift = gift;
    }

    public List<RoomRankItem> getWeekStarRankList() {
        return weekStarRankList;
    }

    public void setWeekStarRankList(List<RoomRankItem> weekStarRankList) {
        this.weekStarRankList = weekStarRankList;
    }

    public RoomRankItem getMe() {
        return me;
    }

    public void setMe(RoomRankItem me) {
        this.me = me;
    }
}
