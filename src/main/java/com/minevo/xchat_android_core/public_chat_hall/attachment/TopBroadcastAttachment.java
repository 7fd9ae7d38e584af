/*
 * Carries a TopBroadInfo.DataBean inside a custom IM attachment, with the two fixed codes passed
 * to CustomAttachment. packData and parseData move the bean to and from the base class's fastjson
 * object through Gson, under the "topBroadInfo" key that both sides must share.
 */
package com.minevo.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.public_chat_hall.bean.TopBroadInfo;

/**
 * Broadcast pinned on top of the public hall (first 28, second 283).
 */
public class TopBroadcastAttachment extends CustomAttachment {
    private TopBroadInfo.DataBean topBroadInfo;

    public TopBroadcastAttachment() {
        super(28, 283);
    }

    public TopBroadInfo.DataBean getTopBroadInfo() {
        return topBroadInfo;
    }

    public void setTopBroadInfo(TopBroadInfo.DataBean topBroadInfo) {
        this.topBroadInfo = topBroadInfo;
    }

    /**
     * The bean goes Gson to JSON string to fastjson object, so the keys sent are Gson's names for
     * the DataBean fields. Nothing is nested when no bean is set.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        if (topBroadInfo != null) {
            data.put("topBroadInfo", JSON.parseObject(new Gson().toJson(topBroadInfo)));
        }
        return data;
    }

    /**
     * Only a present key replaces the field, and a new instance keeps null otherwise. The bean is
     * rebuilt as TopBroadInfo.DataBean, matching what packData wrote.
     */
    @Override
    protected void parseData(JSONObject data) {
        JSONObject topBroadInfoJson = data.getJSONObject("topBroadInfo");
        if (topBroadInfoJson != null) {
            topBroadInfo = new Gson().fromJson(topBroadInfoJson.toJSONString(), TopBroadInfo.DataBean.class);
        }
    }
}
