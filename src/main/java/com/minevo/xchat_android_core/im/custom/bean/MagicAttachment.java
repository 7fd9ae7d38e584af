/*
 * Holds the caster's uid and the MagicReceivedInfo of a magic aimed at one user, under type pair
 * 16/161. The info is converted between object and nested JSON with Gson on both sides.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minevo.xchat_android_core.magic.bean.MagicReceivedInfo;

/**
 * Magic effect cast on one user (first 16, second 161).
 */
public class MagicAttachment extends CustomAttachment {
    private String uid;
    private MagicReceivedInfo magicReceivedInfo;

    public MagicAttachment() {
        super(16, 161);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MagicReceivedInfo getMagicReceivedInfo() {
        return magicReceivedInfo;
    }

    public void setMagicReceivedInfo(MagicReceivedInfo magicReceivedInfo) {
        this.magicReceivedInfo = magicReceivedInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        // Without info, only the uid is sent.
        if (magicReceivedInfo != null) {
            data.put("magicReceivedInfo", JSON.parseObject(new Gson().toJson(magicReceivedInfo)));
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The uid is read whether or not the info is present.
        uid = data.getString("uid");
        JSONObject magicReceivedInfoJson = data.getJSONObject("magicReceivedInfo");
        if (magicReceivedInfoJson != null) {
            // A new Gson instance is built on every parse.
            magicReceivedInfo = new Gson().fromJson(magicReceivedInfoJson.toJSONString(), MagicReceivedInfo.class);
        }
    }
}
