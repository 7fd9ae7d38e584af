/*
 * Holds only the hunt result, fixed to type pair 17/173. packData turns it into a nested object
 * through Gson and fastjson, and parseData turns it back.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minevo.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;

/**
 * Result of a monster hunt (first 17, second 173).
 */
public class MonsterHuntingResultAttachment extends CustomAttachment {
    private MonsterHuntingResult monsterHuntingResult;

    public MonsterHuntingResultAttachment() {
        super(17, 173);
    }

    public MonsterHuntingResult getMonsterHuntingResult() {
        return monsterHuntingResult;
    }

    public void setMonsterHuntingResult(MonsterHuntingResult monsterHuntingResult) {
        this.monsterHuntingResult = monsterHuntingResult;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // When no result is set, the data object is sent empty.
        if (monsterHuntingResult != null) {
            data.put("monsterHuntingResult", JSON.parseObject(new Gson().toJson(monsterHuntingResult)));
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        JSONObject monsterHuntingResultJson = data.getJSONObject("monsterHuntingResult");
        // A missing or null result key leaves the field null, so callers of
        // getMonsterHuntingResult must check it.
        if (monsterHuntingResultJson != null) {
            monsterHuntingResult = new Gson().fromJson(monsterHuntingResultJson.toJSONString(), MonsterHuntingResult.class);
        }
    }
}
