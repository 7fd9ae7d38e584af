/*
 * Serializable holder for one card as listed by RecommendModel.backpackRecommend, with plain
 * getters and setters and no checks. Being Serializable lets it travel through Java serialization,
 * such as Android Intent or Bundle extras. Its validity pair is what RecommendModel.applyRecommend
 * is given when the card is used.
 */
package com.minevo.xchat_android_core.recommend;

import java.io.Serializable;

/**
 * A recommendation card: puts the owner's room on the recommended list for a while.
 */
public class RecommendCard implements Serializable {
    /**
     * Not sent by applyRecommend, which identifies the card only by its validity times.
     */
    private long id;
    private String cardName;
    private int count;
    private int days;
    private int status;
    /**
     * validStartTime and validEndTime are the values applyRecommend sends back to use this card.
     */
    private long validStartTime;
    private long validEndTime;
    /**
     * Kept separate from the validity pair. Nothing here relates the two pairs or checks that a
     * start comes before its end.
     */
    private long useStartTime;
    private long useEndTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(long validStartTime) {
        this.validStartTime = validStartTime;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public long getUseStartTime() {
        return useStartTime;
    }

    public void setUseStartTime(long useStartTime) {
        this.useStartTime = useStartTime;
    }

    public long getUseEndTime() {
        return useEndTime;
    }

    public void setUseEndTime(long useEndTime) {
        this.useEndTime = useEndTime;
    }
}
