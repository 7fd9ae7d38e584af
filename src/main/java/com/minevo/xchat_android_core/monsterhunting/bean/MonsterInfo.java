/*
 * Wraps a list of monster data, which is null until set.
 */
package com.minevo.xchat_android_core.monsterhunting.bean;

import java.util.List;

/**
 * Monsters of a room.
 */
public class MonsterInfo {
    private List<MonsterProtocol.DataBean> monsters;

    public List<MonsterProtocol.DataBean> getMonsters() {
        return monsters;
    }

    public void setMonsters(List<MonsterProtocol.DataBean> monsters) {
        this.monsters = monsters;
    }
}
