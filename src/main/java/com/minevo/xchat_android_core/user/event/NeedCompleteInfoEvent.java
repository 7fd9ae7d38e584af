package com.minevo.xchat_android_core.user.event;

/**
 * Posted when the logged-in user still has to complete his profile.
 */
public class NeedCompleteInfoEvent {
}
