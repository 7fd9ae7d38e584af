package com.minevo.xchat_android_core.user.event;

/**
 * Posted when the current user's profile is cached and ready to use.
 */
public class UserInfoReadyEvent {
}
