/*
 * Carries a red packet notice with fixed first code 46, converting the held RedPackageNotifyInfo
 * to and from JSON with Gson in both directions. Lombok @Data generates the accessors, and
 * equals/hashCode include the superclass state.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minevo.xchat_android_core.redpackage.RedPackageNotifyInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p> 红包通知消息Attachment类 </p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RedPackageAttachment extends CustomAttachment {
    private RedPackageNotifyInfo redPackageNotifyInfo;

    public RedPackageAttachment(int second) {
        super(46, second);
    }


    @Override
    protected JSONObject packData() {
        Gson gson = new Gson();
        // The Gson text is reparsed by fastjson because packData must return a JSONObject.
        return JSON.parseObject(gson.toJson(redPackageNotifyInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        redPackageNotifyInfo = gson.fromJson(data.toJSONString(), RedPackageNotifyInfo.class);
    }
}
