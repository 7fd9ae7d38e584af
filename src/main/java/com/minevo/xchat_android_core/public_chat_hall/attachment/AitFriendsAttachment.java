/*
 * Carries an AitFriendsInfo inside a custom IM attachment. The constructor passes the two fixed
 * codes to CustomAttachment. packData and parseData convert the bean to and from the fastjson
 * object the base class works with, using Gson for the bean itself. Pack and parse must use the
 * same "aitFriendsInfo" key.
 */
package com.minevo.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;

/**
 * Public hall message that mentions (@) friends (first 28, second 282).
 */
public class AitFriendsAttachment extends CustomAttachment {
    private AitFriendsInfo aitFriendsInfo;

    public AitFriendsAttachment() {
        super(28, 282);
    }

    public AitFriendsInfo getAitFriendsInfo() {
        return aitFriendsInfo;
    }

    public void setAitFriendsInfo(AitFriendsInfo aitFriendsInfo) {
        this.aitFriendsInfo = aitFriendsInfo;
    }

    /**
     * Gson writes the bean to a JSON string, and fastjson parses that string into the nested
     * object, so the bean's Gson field names become the JSON keys. With no bean set, an empty
     * object is returned.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        if (aitFriendsInfo != null) {
            data.put("aitFriendsInfo", JSON.parseObject(new Gson().toJson(aitFriendsInfo)));
        }
        return data;
    }

    /**
     * A missing key leaves the field as it was, which is null on a fresh instance. A new Gson is
     * made on every call.
     */
    @Override
    protected void parseData(JSONObject data) {
        JSONObject aitFriendsInfoJson = data.getJSONObject("aitFriendsInfo");
        if (aitFriendsInfoJson != null) {
            aitFriendsInfo = new Gson().fromJson(aitFriendsInfoJson.toJSONString(), AitFriendsInfo.class);
        }
    }
}
