/*
 * Carries the new list of monsters to whoever receives the event. The list is set only in the
 * constructor, there is no setter, and the getter returns the same list object.
 */
package com.minevo.xchat_android_core.monsterhunting.rxevent;

import com.minevo.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import java.util.List;

/**
 * Posted when the list of monsters shown in rooms changed.
 */
public class MonsterUpdateEvent {
    private List<MonsterProtocol.DataBean> monsterList;

    public MonsterUpdateEvent(List<MonsterProtocol.DataBean> monsterList) {
        this.monsterList = monsterList;
    }

    public List<MonsterProtocol.DataBean> getMonsterList() {
        return monsterList;
    }
}
