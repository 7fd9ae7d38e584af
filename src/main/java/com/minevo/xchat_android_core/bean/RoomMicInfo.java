/*
 * Serializable state of one mic seat: its position, the occupying uid, lock and mute flags and an
 * expiry time, each with a getter and setter.
 */
package com.minevo.xchat_android_core.bean;

import java.io.Serializable;

/**
 * State of one mic seat as stored in the room queue: who holds it until when, and whether it is locked or muted.
 */
public class RoomMicInfo implements Serializable {
    private int position;
    /**
     * A newly built seat has uid 0 and both flags false until the setters run.
     */
    private long uid;
    private boolean micLock;
    private boolean micMute;
    /**
     * Stored as a raw long with no unit conversion; whatever is set is returned unchanged.
     */
    private long expiredTime;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isMicLock() {
        return micLock;
    }

    public void setMicLock(boolean micLock) {
        this.micLock = micLock;
    }

    public boolean isMicMute() {
        return micMute;
    }

    public void setMicMute(boolean micMute) {
        this.micMute = micMute;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
}
