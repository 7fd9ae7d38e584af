/*
 * Holds the sender, receiver, claim status, title and amount of a lucky money, and flattens them
 * into a map keyed by field name.
 */
package com.minevo.xchat_android_core.luckymoney;

import java.util.HashMap;
import java.util.Map;

/**
 * A lucky money (red packet) sent in a private chat; claimStatus 1 means sent, not yet claimed.
 */
public class LuckyMoneyInfo {
    private long senderUid;
    private long receiveUid;
    private int claimStatus;
    private String title;
    private double amount;

    public long getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(long senderUid) {
        this.senderUid = senderUid;
    }

    public long getReceiveUid() {
        return receiveUid;
    }

    public void setReceiveUid(long receiveUid) {
        this.receiveUid = receiveUid;
    }

    public int getClaimStatus() {
        return claimStatus;
    }

    public void setClaimStatus(int claimStatus) {
        this.claimStatus = claimStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Turns the info into a message local extension.
     */
    public static Map<String, Object> convertToMap(LuckyMoneyInfo info) {
        // Returns a new map on every call; a null info gives an empty map, never null.
        Map<String, Object> map = new HashMap<>();
        if (info != null) {
            // The values are boxed as Long, Long, Integer, String and Double, so readers of the
            // extension must cast them to those types.
            map.put("senderUid", info.senderUid);
            map.put("receiveUid", info.receiveUid);
            map.put("claimStatus", info.claimStatus);
            map.put("title", info.title);
            map.put("amount", info.amount);
        }
        return map;
    }
}
