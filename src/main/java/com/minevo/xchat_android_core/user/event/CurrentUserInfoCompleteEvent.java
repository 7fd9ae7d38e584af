package com.minevo.xchat_android_core.user.event;

/**
 * Posted after the current user completed his profile.
 */
public class CurrentUserInfoCompleteEvent {
}
