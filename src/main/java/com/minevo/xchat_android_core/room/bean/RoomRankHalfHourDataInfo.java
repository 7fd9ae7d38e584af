/*
 * Holds the half-hour room ranking as RoomRankItem lines, plus one separate RoomRankItem for the
 * current room; either stays null until set.
 */
package com.minevo.xchat_android_core.room.bean;

import java.util.List;

/**
 * Half-hour ranking of rooms, and the current room's line.
 */
public class RoomRankHalfHourDataInfo {
    private List<RoomRankItem> rankVoList;
    private RoomRankItem me;

    public List<RoomRankItem> getRankVoList() {
        return rankVoList;
    }

    public void setRankVoList(List<RoomRankItem> rankVoList) {
        this.rankVoList = rankVoList;
    }

    public RoomRankItem getMe() {
        return me;
    }

    public void setMe(RoomRankItem me) {
        this.me = me;
    }
}
