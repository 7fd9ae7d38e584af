/*
 * Carries the attacker's uid and a MonsterAttackInfo under type pair 17/174, moving the info as a
 * nested JSON object through Gson. getMonsterAttackInfo and getMonsterAttackReceiveInfo both
 * return the same field, so the sender's view and the receivers' view read one object.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;

/**
 * A user attacked the room monster (first 17, second 174).
 */
public class MonsterAttackAttachment extends CustomAttachment {
    private String uid;
    private MonsterAttackInfo monsterAttackInfo;

    public MonsterAttackAttachment() {
        super(17, 174);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MonsterAttackInfo getMonsterAttackInfo() {
        return monsterAttackInfo;
    }

    public void setMonsterAttackInfo(MonsterAttackInfo monsterAttackInfo) {
        this.monsterAttackInfo = monsterAttackInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        if (monsterAttackInfo != null) {
            data.put("monsterAttackInfo", JSON.parseObject(new Gson().toJson(monsterAttackInfo)));
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        JSONObject monsterAttackInfoJson = data.getJSONObject("monsterAttackInfo");
        if (monsterAttackInfoJson != null) {
            // When the info is absent the field stays null, and both getters then return null.
            monsterAttackInfo = new Gson().fromJson(monsterAttackInfoJson.toJSONString(), MonsterAttackInfo.class);
        }
    }

    /**
     * The attack as received by the other members of the room.
     */
    public MonsterAttackInfo getMonsterAttackReceiveInfo() {
        // Returns the very object getMonsterAttackInfo returns, so a change made through either
        // getter shows in both.
        return monsterAttackInfo;
    }
}
