/*
 * Carries one error string fixed at construction. There is no setter, and null is stored as given.
 */
package com.minevo.xchat_android_core.user.event;

/**
 * Posted when completing the profile failed.
 */
public class CurrentUserInfoCompleteFailEvent {
    private String error;

    public CurrentUserInfoCompleteFailEvent(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
