/*
 * Carries only the new level name, and setLevelName returns the event itself for chaining.
 */
package com.minevo.xchat_android_core.level.event;

/**
 * Posted when the experience level of the current user went up.
 */
public class LevelUpEvent {
    private String levelName;

    public String getLevelName() {
        return levelName;
    }

    public LevelUpEvent setLevelName(String levelName) {
        this.levelName = levelName;
        return this;
    }
}
