/*
 * Fixes the type pair 22/221 in its only constructor and carries the sharer's uid plus the room
 * info. The info travels as a nested JSON object built from its Gson form and is rebuilt with Gson
 * when received.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minevo.xchat_android_core.share.bean.InAppSharingRoomInfo;

/**
 * Card inviting the receiver into a room (first 22, second 221).
 */
public class InAppSharingRoomAttachment extends CustomAttachment {
    private String uid;
    private InAppSharingRoomInfo info;

    public InAppSharingRoomAttachment() {
        super(22, 221);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public InAppSharingRoomInfo getInfo() {
        return info;
    }

    public void setInfo(InAppSharingRoomInfo info) {
        this.info = info;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // The uid goes in even when it is null; on reading, a missing uid comes back as null.
        data.put("uid", uid);
        if (info != null) {
            data.put("info", JSON.parseObject(new Gson().toJson(info)));
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        JSONObject infoJson = data.getJSONObject("info");
        // A message without info leaves info null, so callers of getInfo must handle null.
        if (infoJson != null) {
            info = new Gson().fromJson(infoJson.toJSONString(), InAppSharingRoomInfo.class);
        }
    }
}
