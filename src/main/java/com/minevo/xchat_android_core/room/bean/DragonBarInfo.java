/*
 * Carries a dragon ball game result as a string value plus the isGen flag, exposed through plain
 * getters and setters.
 */
package com.minevo.xchat_android_core.room.bean;

/**
 * Result of the dragon ball game.
 */
public class DragonBarInfo {
    private String value;
    private boolean isGen;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isIsGen() {
        return isGen;
    }

    public void setIsGen(boolean isGen) {
        this.isGen = isGen;
    }
}
