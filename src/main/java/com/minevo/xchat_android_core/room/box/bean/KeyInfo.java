/*
 * Mutable holder of four int values about keys, with plain accessors and no validation. Nothing
 * here derives one value from another.
 */
package com.minevo.xchat_android_core.room.box.bean;

/**
 * 钥匙信息
 */
public class KeyInfo {
    /**
     * 当前钻石可开启钥匙的数量
     */
    private int diamondsUseKeyNum;
    /**
     * 当前拥有的银币数量
     */
    private int goldNum;
    /**
     * 当前拥有的钥匙数量
     */
    private int keyNum;
    /**
     * 单个钥匙的金币价格
     */
    private int keyPrice;

    public int getDiamondsUseKeyNum() {
        return diamondsUseKeyNum;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public int getKeyNum() {
        return keyNum;
    }

    public int getKeyPrice() {
        return keyPrice;
    }

    /**
     * Stored as supplied. It is not computed from goldNum and keyPrice, so it may disagree with
     * them.
     */
    public void setDiamondsUseKeyNum(int diamondsUseKeyNum) {
        this.diamondsUseKeyNum = diamondsUseKeyNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }

    public void setKeyPrice(int keyPrice) {
        this.keyPrice = keyPrice;
    }
}
