/*
 * Mirrors RedPackageAttachment, including first code 46, but holds a RedEnvelopeRoomMsg. In
 * packData, Gson turns it into JSON text that fastjson reparses, and parseData binds the received
 * object back with Gson. Lombok generates the accessors and a superclass-aware equals/hashCode.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minevo.xchat_android_core.redpackage.RedEnvelopeRoomMsg;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class RedPackageRoomMsgAttachment extends CustomAttachment {
    private RedEnvelopeRoomMsg redEnvelopeRoomMsg;

    public RedPackageRoomMsgAttachment(int second) {
        super(46, second);
    }


    @Override
    protected JSONObject packData() {
        Gson gson = new Gson();
        return JSON.parseObject(gson.toJson(redEnvelopeRoomMsg));
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        redEnvelopeRoomMsg = gson.fromJson(data.toJSONString(), RedEnvelopeRoomMsg.class);
    }
}
