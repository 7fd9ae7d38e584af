/*
 * Greeting message on a dynamic post: the header is always CUSTOM_MSG_DYNAMIC and the payload is a
 * DynamicInfo converted by Gson in both directions.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minevo.xchat_android_core.community.DynamicInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

//动态打招呼
@Data
@EqualsAndHashCode(callSuper = true)
public class DynamicGreetAttachment extends CustomAttachment {

    private DynamicInfo dynamicInfo;

    public DynamicGreetAttachment(int second) {
        super(CUSTOM_MSG_DYNAMIC, second);
    }

    @Override
    protected JSONObject packData() {

        // Gson writes the field names and fastjson re-parses them into a JSONObject, so
        // parseData's Gson read sees the same names.
        return JSON.parseObject(new Gson().toJson(dynamicInfo));
    }


    @Override
    protected void parseData(JSONObject data) {

        Gson gson = new Gson();
        dynamicInfo= gson.fromJson(data.toJSONString(), DynamicInfo.class);

    }
}
