/*
 * Holds one bid of a room auction as a plain data object: the bidder's uid, nickname and avatar,
 * and the amount offered, read and written only through its getters and setters.
 */
package com.minevo.xchat_android_core.room.auction.bean;

/**
 * One bid of a room auction.
 */
public class AuctionUser {
    private long auctUid;
    /**
     * An int, so the amount holds whole numbers up to Integer.MAX_VALUE.
     */
    private int auctMoney;
    private String nick;
    private String avatar;

    public long getAuctUid() {
        return auctUid;
    }

    public void setAuctUid(long auctUid) {
        this.auctUid = auctUid;
    }

    public int getAuctMoney() {
        return auctMoney;
    }

    public void setAuctMoney(int auctMoney) {
        this.auctMoney = auctMoney;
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
}
