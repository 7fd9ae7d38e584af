/*
 * Sends a display text, a routing type and a routing value as flat JSON fields under pair 19/191;
 * parseData reads them back one by one.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Award won in a monster hunt, shown as a text that routes somewhere when tapped (first 19, second 191).
 */
public class MonsterAwardAttachment extends CustomAttachment {
    public String msg;
    public int routerType;
    public String routerValue;

    public MonsterAwardAttachment() {
        super(19, 191);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        data.put("routerType", routerType);
        data.put("routerValue", routerValue);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        msg = data.getString("msg");
        // getIntValue gives 0 when routerType is missing, so a message without it reads as
        // routerType 0.
        routerType = data.getIntValue("routerType");
        routerValue = data.getString("routerValue");
    }
}
