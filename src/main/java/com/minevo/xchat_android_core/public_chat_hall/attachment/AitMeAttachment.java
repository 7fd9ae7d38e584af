/*
 * Carries an AitMeInfo inside a custom IM attachment, with the two fixed codes passed to
 * CustomAttachment. The bean makes a round trip through Gson and fastjson under the "aitMeInfo"
 * key, which packData and parseData must share.
 */
package com.minevo.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.public_chat_hall.bean.AitMeInfo;

/**
 * Public hall message that mentions (@) the current user (first 28, second 284).
 */
public class AitMeAttachment extends CustomAttachment {
    private AitMeInfo aitMeInfo;

    public AitMeAttachment() {
        super(28, 284);
    }

    public AitMeInfo getAitMeInfo() {
        return aitMeInfo;
    }

    public void setAitMeInfo(AitMeInfo aitMeInfo) {
        this.aitMeInfo = aitMeInfo;
    }

    /**
     * Gson turns the bean into a JSON string that fastjson parses into the nested object. Gson's
     * field names are therefore the keys sent, and with no bean set the data object is empty.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        if (aitMeInfo != null) {
            data.put("aitMeInfo", JSON.parseObject(new Gson().toJson(aitMeInfo)));
        }
        return data;
    }

    /**
     * If the key is absent the field keeps its previous value, which is null for a new instance.
     */
    @Override
    protected void parseData(JSONObject data) {
        JSONObject aitMeInfoJson = data.getJSONObject("aitMeInfo");
        if (aitMeInfoJson != null) {
            aitMeInfo = new Gson().fromJson(aitMeInfoJson.toJSONString(), AitMeInfo.class);
        }
    }
}
