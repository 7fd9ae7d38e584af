/*
 * Carries one error string set once in the constructor and read back unchanged; null is stored as
 * given.
 */
package com.minevo.xchat_android_core.user.event;

/**
 * Posted when updating the current user's profile failed.
 */
public class RequestUserInfoUpdateErrorEvent {
    private String error;

    public RequestUserInfoUpdateErrorEvent(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
