/*
 * Holds a room's contribution ranking as a list of RoomRankItem lines; the list stays null until
 * it is set.
 */
package com.minevo.xchat_android_core.room.bean;

import java.util.ArrayList;

/**
 * Contribution ranking of a room.
 */
public class RoomContributeDataInfo {
    private ArrayList<RoomRankItem> rankings;

    public ArrayList<RoomRankItem> getRankings() {
        return rankings;
    }

    public void setRankings(ArrayList<RoomRankItem> rankings) {
        this.rankings = rankings;
    }
}
