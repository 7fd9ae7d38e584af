/*
 * Pairs an int type with one monster's data for room views. This class does not interpret the
 * type; its values come from the code that builds the event.
 */
package com.minevo.xchat_android_core.monsterhunting.bean;

/**
 * Change of a monster for the room views.
 */
public class MonsterEvent {
    private int type;
    private MonsterProtocol.DataBean monster;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MonsterProtocol.DataBean getMonster() {
        return monster;
    }

    public void setMonster(MonsterProtocol.DataBean monster) {
        this.monster = monster;
    }
}
