/*
 * Holder for an auction's state, read and written through plain accessors with no checks.
 */
package com.minevo.xchat_android_core.room.auction.bean;

import java.util.List;

/**
 * A room auction: whose time is auctioned, the best bidder and the bids.
 */
public class AuctionInfo {
    private long auctUid;
    private long curMaxUid;
    /**
     * Stored apart from rivals. Nothing here keeps curMaxUid or curMaxMoney consistent with the
     * list.
     */
    private int curMaxMoney;
    /**
     * Null until set. The list is stored and returned as given, so callers share the same List
     * object.
     */
    private List<AuctionUser> rivals;

    public long getAuctUid() {
        return auctUid;
    }

    public void setAuctUid(long auctUid) {
        this.auctUid = auctUid;
    }

    public long getCurMaxUid() {
        return curMaxUid;
    }

    public void setCurMaxUid(long curMaxUid) {
        this.curMaxUid = curMaxUid;
    }

    public int getCurMaxMoney() {
        return curMaxMoney;
    }

    public void setCurMaxMoney(int curMaxMoney) {
        this.curMaxMoney = curMaxMoney;
    }

    public List<AuctionUser> getRivals() {
        return rivals;
    }

    public void setRivals(List<AuctionUser> rivals) {
        this.rivals = rivals;
    }
}
