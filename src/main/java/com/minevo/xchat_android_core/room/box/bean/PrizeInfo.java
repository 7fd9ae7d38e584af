/*
 * Mutable description of one prize: a time, a key count, a value, an image, a level, a name, a
 * quantity, a description, a displayed rate and a crit flag, each with a getter and setter. One
 * constructor builds an empty object to be filled through setters. The other sets only the image
 * and level.
 */
package com.minevo.xchat_android_core.room.box.bean;

/**
 * 奖品信息
 */
public class PrizeInfo {

    /**
     * 打开时间
     */
    private String createTime;
    /**
     * 金钥匙
     */
    private int keyNum;
    /**
     * 平台币的值
     */
    private int platformValue;
    /**
     * 奖品图片
     */
    private String prizeImgUrl;
    /**
     * 奖品等级
     */
    private int prizeLevel;
    /**
     * 奖品信息
     */
    private String prizeName;
    /**
     * 数量
     */
    private int prizeNum;
    /**
     * 奖品介绍
     */
    private String prizeTypeDesc;
    /**
     * 展示概率
     */
    private String showRate;
    /**
     * 是否暴击了
     */
    private boolean triggerCrit;

    /**
     * Leaves strings null, ints 0 and triggerCrit false. It must be declared explicitly because
     * the two-argument constructor removes the implicit default one.
     */
    public PrizeInfo() {
    }

    public PrizeInfo(String prizeImgUrl, int prizeLevel) {
        // Only the image and level are set. For example, new PrizeInfo(url, 3) returns null from
        // getPrizeName and 0 from getPrizeNum.
        this.prizeImgUrl = prizeImgUrl;
        this.prizeLevel = prizeLevel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getKeyNum() {
        return keyNum;
    }

    public int getPlatformValue() {
        return platformValue;
    }

    public String getPrizeImgUrl() {
        return prizeImgUrl;
    }

    public int getPrizeLevel() {
        return prizeLevel;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public String getPrizeTypeDesc() {
        return prizeTypeDesc;
    }

    public String getShowRate() {
        // The rate is kept as text, so it must be parsed before any numeric use.
        return showRate;
    }

    public boolean isTriggerCrit() {
        // Stays false unless setTriggerCrit(true) is called.
        return triggerCrit;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }

    public void setPlatformValue(int platformValue) {
        this.platformValue = platformValue;
    }

    public void setPrizeImgUrl(String prizeImgUrl) {
        this.prizeImgUrl = prizeImgUrl;
    }

    public void setPrizeLevel(int prizeLevel) {
        this.prizeLevel = prizeLevel;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeNum(int prizeNum) {
        this.prizeNum = prizeNum;
    }

    public void setPrizeTypeDesc(String prizeTypeDesc) {
        this.prizeTypeDesc = prizeTypeDesc;
    }

    public void setShowRate(String showRate) {
        this.showRate = showRate;
    }

    public void setTriggerCrit(boolean triggerCrit) {
        this.triggerCrit = triggerCrit;
    }
}
