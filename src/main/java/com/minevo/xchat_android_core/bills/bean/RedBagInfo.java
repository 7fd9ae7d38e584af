/*
 * Mutable record of one red packet: a type text, an amount and a creation time.
 */
package com.minevo.xchat_android_core.bills.bean;

/**
 * One red packet record.
 */
public class RedBagInfo {
    /**
     * The type comes as ready-made text rather than a code.
     */
    private String typeStr;
    /**
     * A double so fractions are kept; it reads 0.0 until set.
     */
    private double packetNum;
    private long createTime;

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public double getPacketNum() {
        return packetNum;
    }

    public void setPacketNum(double packetNum) {
        this.packetNum = packetNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
