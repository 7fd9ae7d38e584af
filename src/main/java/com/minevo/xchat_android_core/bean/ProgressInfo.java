/*
 * Immutable pair of a current count and a total count, both fixed at construction.
 */
package com.minevo.xchat_android_core.bean;

/**
 * Progress of a transfer: current units done out of total.
 */
public class ProgressInfo {
    private long current;
    private long total;

    /**
     * No check ties the two values together, so current above total, or a total of 0, is stored as
     * given.
     */
    public ProgressInfo(long current, long total) {
        this.current = current;
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public long getTotal() {
        return total;
    }
}
