/*
 * Carries who cast an all-mic magic and a MultiMagicReceivedInfo describing it, under type pair
 * 16/162. The info is flattened with Gson into a nested fastjson object for sending and rebuilt
 * with Gson when received.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minevo.xchat_android_core.magic.bean.MultiMagicReceivedInfo;

/**
 * Magic effect cast on everyone on the mics (first 16, second 162).
 */
public class MagicAllMicAttachment extends CustomAttachment {
    private String uid;
    private MultiMagicReceivedInfo multiMagicReceivedInfo;

    /**
     * Shares first 16 with the single-target magic, so only the second value 162 tells this
     * message apart.
     */
    public MagicAllMicAttachment() {
        super(16, 162);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MultiMagicReceivedInfo getMultiMagicReceivedInfo() {
        return multiMagicReceivedInfo;
    }

    public void setMultiMagicReceivedInfo(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        this.multiMagicReceivedInfo = multiMagicReceivedInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        if (multiMagicReceivedInfo != null) {
            data.put("multiMagicReceivedInfo", JSON.parseObject(new Gson().toJson(multiMagicReceivedInfo)));
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        // getJSONObject gives null for a missing key, which leaves multiMagicReceivedInfo null;
        // uid is read regardless.
        JSONObject multiMagicReceivedInfoJson = data.getJSONObject("multiMagicReceivedInfo");
        if (multiMagicReceivedInfoJson != null) {
            multiMagicReceivedInfo = new Gson().fromJson(multiMagicReceivedInfoJson.toJSONString(), MultiMagicReceivedInfo.class);
        }
    }
}
