/*
 * Mutable record of one spending entry: an account uid, a gift name and picture, a target
 * nickname, an amount in gold, a display string and a record time.
 */
package com.minevo.xchat_android_core.bills.bean;

/**
 * One spending record: a gift sent or a charge.
 */
public class ExpendInfo {
    private long uid;
    private String giftName;
    private String giftPic;
    private String targetNick;
    /**
     * A double, so fractional amounts keep their decimals; formatting them for display is left to
     * callers.
     */
    private double goldNum;
    /**
     * Free text stored as given; nothing here builds it from the other fields.
     */
    private String showStr;
    /**
     * Stored as a raw long and returned unchanged by getRecordTime.
     */
    private long recordTime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public String getShowStr() {
        return showStr;
    }

    public void setShowStr(String showStr) {
        this.showStr = showStr;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }
}
