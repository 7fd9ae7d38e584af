/*
 * Custom attachment for messages whose main type is 15, built by CustomAttachParser. It reads msg,
 * nick, uid and effect from the payload's data object and writes effect, nick and uid back when
 * packed.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class CarAttachment extends CustomAttachment {
    public long uid;
    public String msg;
    public String nick;
    public String effect;
    public int mSecond;

    /**
     * CustomAttachParser calls this for main type 15 with any subtype, passing both through.
     */
    public CarAttachment(int first, int second) {
        super(first, second);
        // The subtype is kept in a separate field, next to whatever the base constructor stores.
        this.mSecond = second;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // A null data object leaves every field as it was. Each key is read only when present, so
        // an absent key keeps the prior value: null for the strings and 0 for uid.
        if (data != null) {
            if (data.containsKey("msg")) {
                msg = data.getString("msg");
            }
            if (data.containsKey("nick")) {
                nick = data.getString("nick");
            }
            if (data.containsKey("uid")) {
                uid = data.getLong("uid");
            }
            if (data.containsKey("effect")) {
                effect = data.getString("effect");
            }
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // Only effect, nick and uid go into the output; msg is read by parseData but is not
        // written here.
        data.put("effect", effect);
        data.put("nick", nick);
        data.put("uid", uid);
        return data;
    }
}
