/*
 * A result bean with two parts: the monster's data and a ranked list of MonsterAttackInfo. Both
 * are null until set.
 */
package com.minevo.xchat_android_core.monsterhunting.bean;

import java.util.List;

/**
 * Outcome of a monster hunt: the monster in its final state and the best attackers.
 */
public class MonsterHuntingResult {
    private MonsterProtocol.DataBean monster;
    /**
     * Kept in the order it was set; this class neither sorts nor copies it.
     */
    private List<MonsterAttackInfo> rankList;

    public MonsterProtocol.DataBean getMonster() {
        return monster;
    }

    public void setMonster(MonsterProtocol.DataBean monster) {
        this.monster = monster;
    }

    public List<MonsterAttackInfo> getRankList() {
        return rankList;
    }

    public void setRankList(List<MonsterAttackInfo> rankList) {
        this.rankList = rankList;
    }
}
