/*
 * Holds a single long read through getRecommendRoomUid. A field never set reads 0, so callers test
 * it against 0 first.
 */
package com.minevo.xchat_android_core.user.bean;

/**
 * Room the server recommends the user to enter after login (0: none).
 */
public class UserRecommendRoomInfo {
    private long recommendRoomUid;

    public long getRecommendRoomUid() {
        return recommendRoomUid;
    }

    public void setRecommendRoomUid(long recommendRoomUid) {
        this.recommendRoomUid = recommendRoomUid;
    }
}
