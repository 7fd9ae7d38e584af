/*
 * Mutable record of one income entry with two parties, the target and the user, each with a
 * nickname and an avatar, plus a gift name and picture, three separate amounts and a record time.
 */
package com.minevo.xchat_android_core.bills.bean;

/**
 * One income record: a gift received, a paid chat or a withdrawal.
 */
public class IncomeInfo {
    /**
     * Reads 0 until set, like every numeric field in this class.
     */
    private long uid;
    private String giftName;
    private String giftPic;
    /**
     * A nickname and an avatar are separate strings, so one can be set without the other.
     */
    private String targetNick;
    private String targetAvatar;
    /**
     * The user pair sits beside the target pair; which of them a row shows is up to the caller.
     */
    private String userNick;
    private String userAvatar;
    /**
     * Gold, diamonds and money are three independent doubles; none is derived from another, and an
     * unset one reads 0.0.
     */
    private double goldNum;
    private double diamondNum;
    private double money;
    /**
     * A raw long time, returned unchanged by getRecordTime.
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

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public double getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(double diamondNum) {
        this.diamondNum = diamondNum;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }
}
