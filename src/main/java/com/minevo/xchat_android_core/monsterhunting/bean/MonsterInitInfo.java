/*
 * A bean for a monster's id, name and image as given in the initial configuration. It is filled
 * through setters and read through getters, with no logic of its own.
 */
package com.minevo.xchat_android_core.monsterhunting.bean;

/**
 * A monster as announced in the initial configuration.
 */
public class MonsterInitInfo {
    private long monsterId;
    private String monsterName;
    private String monsterImg;

    public long getMonsterId() {
        return monsterId;
    }

    public void setMonsterId(long monsterId) {
        this.monsterId = monsterId;
    }

    public String getMonsterName() {
        return monsterName;
    }

    public void setMonsterName(String monsterName) {
        this.monsterName = monsterName;
    }

    public String getMonsterImg() {
        return monsterImg;
    }

    public void setMonsterImg(String monsterImg) {
        this.monsterImg = monsterImg;
    }
}
