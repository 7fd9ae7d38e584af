/*
 * Holds one long creation time with a getter and setter, for classes that extend it.
 */
package com.minevo.xchat_android_core.bills.bean;

/**
 * Common part of the bill rows: when the record was made, in epoch milliseconds.
 */
public class BaseBillItem {
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
