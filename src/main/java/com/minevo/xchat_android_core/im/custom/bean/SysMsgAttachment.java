/*
 * Wraps an ErbanSysMsgInfo as a custom attachment whose first value is always 23 and whose second
 * is the given subType. Lombok generates the accessors, equals and hashCode, which include base
 * class state, and toString.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minevo.xchat_android_core.msg.sys.ErbanSysMsgInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

//系统消息
@Data
@EqualsAndHashCode(callSuper = true)
public class SysMsgAttachment extends CustomAttachment {

    private ErbanSysMsgInfo erbanSysMsgInfo;

    public SysMsgAttachment(int subType) {
        super(23, subType);
    }

    @Override
    protected JSONObject packData() {
        // Gson serializes the bean and fastjson re-parses the text, so the JSON keys follow Gson's
        // field naming.
        return JSON.parseObject(new Gson().toJson(erbanSysMsgInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        erbanSysMsgInfo = new Gson().fromJson(data.toJSONString(), ErbanSysMsgInfo.class);
    }
}
