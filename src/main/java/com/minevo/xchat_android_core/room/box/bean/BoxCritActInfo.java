/*
 * Plain mutable holder of four values with a getter and setter for each. No method checks or
 * relates them, so keeping the elapsed time within the total time is left to whoever fills the
 * object.
 */
package com.minevo.xchat_android_core.room.box.bean;

/**
 * 开箱暴击信息
 */
public class BoxCritActInfo {
    /**
     * 已经开始的时间
     */
    private int alreadyStartedTime;
    /**
     * 状态
     */
    private int status;
    /**
     * 时间点。如：20点
     */
    private String timePoint;
    /**
     * 总时间
     */
    private int totalTime;

    public int getAlreadyStartedTime() {
        return alreadyStartedTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTimePoint() {
        return timePoint;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setAlreadyStartedTime(int alreadyStartedTime) {
        this.alreadyStartedTime = alreadyStartedTime;
    }

    /**
     * Any int is stored as given, and this class defines no status constants to compare against.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
