package com.minevo.xchat_android_core.user.event;

/**
 * Posted after the current user's profile was updated.
 */
public class RequestUserInfoUpdateEvent {
}
