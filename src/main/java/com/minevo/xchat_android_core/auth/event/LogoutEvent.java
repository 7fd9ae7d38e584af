package com.minevo.xchat_android_core.auth.event;

/**
 * Posted after the user logged out.
 */
public class LogoutEvent {
}
