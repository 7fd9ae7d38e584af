/*
 * Mutable result holder with a balance, a list of PrizeInfo entries and a remaining key count.
 */
package com.minevo.xchat_android_core.room.box.bean;

import java.util.List;

public class OpenBoxResult {
    /**
     * 当前用户的金币余额
     */
    private double goldNum;
    /**
     * 获得的奖品详情
     */
    private List<PrizeInfo> prizeItemList;
    /**
     * 当前余额钥匙
     */
    private int remainKeyNum;

    /**
     * This balance is a double, while KeyInfo keeps its goldNum as an int.
     */
    public double getGoldNum() {
        return goldNum;
    }

    public List<PrizeInfo> getPrizeItemList() {
        // Returns the stored list itself rather than a copy, so changes made by callers alter this
        // object. It is null until set.
        return prizeItemList;
    }

    public int getRemainKeyNum() {
        return remainKeyNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public void setPrizeItemList(List<PrizeInfo> prizeItemList) {
        this.prizeItemList = prizeItemList;
    }

    public void setRemainKeyNum(int remainKeyNum) {
        this.remainKeyNum = remainKeyNum;
    }
}
