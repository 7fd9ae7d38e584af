/*
 * Reads an open room notice from a custom message and exposes uid, nick and avatar through
 * getters; packData returns an empty object, so none of these fields are sent.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * <p> 开启房间消息Attachment类 </p>
 */

public class OpenRoomNotiAttachment extends CustomAttachment {
    private long uid;
    private String nick;
    private String avatar;

    OpenRoomNotiAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // nick and avatar are first read from the top level and then overwritten from userVo, so
        // the userVo values win, and userVo must be present.
        uid = data.getLong("uid");
        nick = data.getString("nick");
        avatar = data.getString("avatar");
        JSONObject userVo = data.getJSONObject("userVo");
        nick = userVo.getString("nick");
        avatar = userVo.getString("avatar");
    }

    public String getNick() {
        return nick;
    }

    public long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
