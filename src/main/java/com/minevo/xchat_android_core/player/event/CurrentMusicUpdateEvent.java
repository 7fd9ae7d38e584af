package com.minevo.xchat_android_core.player.event;

/**
 * Posted when the current song of the player changed.
 */
public class CurrentMusicUpdateEvent {
}
