/*
 * Immutable event holding a single success flag, fixed at construction and read through isSuccess.
 */
package com.minevo.xchat_android_core.auth.event;

/**
 * Posted once the current uid is known after an auto login; success tells whether it was found.
 */
public class GetCurrentUidEvent {
    /**
     * No setter exists, so the flag never changes after construction.
     */
    private boolean success;

    public GetCurrentUidEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
