/*
 * Public-field holder that PraiseModel.isPraised posts on EventBus, with likedUid being the
 * isLikeUid asked about. The no-argument constructor leaves both fields at their defaults.
 */
package com.minevo.xchat_android_core.praise.event;

/**
 * Answer to "has the current user liked likedUid".
 */
public class IsLikedEvent {
    public boolean isLiked;
    public long likedUid;

    public IsLikedEvent() {
    }

    public IsLikedEvent(long likedUid, boolean isLiked) {
        this.likedUid = likedUid;
        this.isLiked = isLiked;
    }
}
