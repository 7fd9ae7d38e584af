/*
 * Carries one text under the key msg. The type pair comes from the caller, so the class serves any
 * second value under the same first.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Broadcast notice (first 10).
 */
public class NoticeAttachment extends CustomAttachment {
    private String msg;

    public NoticeAttachment(int first, int second) {
        super(first, second);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Reads back null when the key is missing.
        msg = data.getString("msg");
    }
}
