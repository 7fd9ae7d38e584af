package com.minevo.xchat_android_core.auth.event;

/**
 * Posted after a successful login.
 */
public class LoginEvent {
}
