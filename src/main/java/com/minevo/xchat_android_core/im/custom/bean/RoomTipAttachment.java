/*
 * Carries a room management notice that names an acting user and a target user. packData writes a
 * two-level JSON shape, with uid at the top and the nick, target id and target nick under data,
 * and parseData expects that same nesting.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * XChatRoomxchat管理操作信息
 */
public class RoomTipAttachment extends CustomAttachment {

    private long uid;
    private String nick;
    private long targetUid;
    private String targetNick;

    public RoomTipAttachment(int first, int second) {
        super(first, second);
    }

    public String getNick() {
        return this.nick;
    }

    public String getTargetNick() {
        return this.targetNick;
    }

    public long getTargetUid() {
        return this.targetUid;
    }

    public long getUid() {
        return this.uid;
    }

    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("nick", this.nick);
        data.put("targetUid", this.targetUid);
        // An empty target nick is replaced with a fixed placeholder, which is also kept in the
        // field.
        if (TextUtils.isEmpty(this.targetNick))
            this.targetNick = "某某";
        data.put("targetNick", this.targetNick);
        JSONObject pack = new JSONObject();
        pack.put("uid", this.uid);
        pack.put("data", data);
        return pack;
    }

    /**
     * Both uid and a data object must be present: a missing uid fails on unboxing, and a missing
     * data object leaves jsonObject null. A missing targetUid just reads as 0.
     */
    protected void parseData(JSONObject data) {
        this.uid = data.getLong("uid");
        JSONObject jsonObject = data.getJSONObject("data");
        this.nick = jsonObject.getString("nick");
        this.targetUid = jsonObject.getLongValue("targetUid");
        this.targetNick = jsonObject.getString("targetNick");
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
