/*
 * The setter returns this, so the event can be built and posted in one expression such as new
 * CharmLevelUpEvent().setLevelName(name).
 */
package com.minevo.xchat_android_core.level.event;

/**
 * Posted when the charm level of the current user went up.
 */
public class CharmLevelUpEvent {
    private String levelName;

    public String getLevelName() {
        return levelName;
    }

    public CharmLevelUpEvent setLevelName(String levelName) {
        this.levelName = levelName;
        return this;
    }
}
