package com.minevo.xchat_android_core.player.event;

/**
 * Posted when the player started or resumed playing.
 */
public class MusicPlayingEvent {
}
