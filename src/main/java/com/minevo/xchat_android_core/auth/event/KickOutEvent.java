package com.minevo.xchat_android_core.auth.event;

/**
 * Posted when the account is kicked out (logged in elsewhere or banned).
 */
public class KickOutEvent {
}
