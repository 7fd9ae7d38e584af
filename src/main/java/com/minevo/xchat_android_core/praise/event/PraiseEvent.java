/*
 * Event that PraiseModel.praise posts once per subscribed request, on success and on failure
 * alike. Listeners match it to a user by likedUid and tell follow from unfollow by praise.
 */
package com.minevo.xchat_android_core.praise.event;

/**
 * Result of a like (praise true) or unlike (praise false); error is set when it failed.
 */
public class PraiseEvent {
    private boolean praise;
    private long likedUid;
    /**
     * Null on success. On failure it holds the text of RxHelper.getErrorMessage, as
     * PraiseModel.praise fills it.
     */
    private String error;

    public PraiseEvent() {
    }

    public PraiseEvent(long likedUid, boolean praise, String error) {
        this.likedUid = likedUid;
        this.praise = praise;
        this.error = error;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public long getLikedUid() {
        return likedUid;
    }

    public void setLikedUid(long likedUid) {
        this.likedUid = likedUid;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
