/*
 * Sends only the new level's name. Both level kinds share this class and are told apart only by
 * the second value given to the constructor.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Level-up notice (first 24; second 241 experience level, 242 charm level).
 */
public class LevelUpAttachment extends CustomAttachment {
    public String levelName;

    public LevelUpAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("levelName", levelName);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing name reads back as null.
        levelName = data.getString("levelName");
    }
}
