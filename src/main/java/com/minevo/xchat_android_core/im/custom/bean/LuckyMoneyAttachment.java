/*
 * Carries a uid and the lucky money details under the fixed pair 21/211. packData nests the info
 * as a JSON object made from Gson's output, and parseData rebuilds it the same way, leaving the
 * field null when it is absent.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minevo.xchat_android_core.luckymoney.LuckyMoneyInfo;

/**
 * Lucky money (red packet) shared in a chat (first 21, second 211).
 */
public class LuckyMoneyAttachment extends CustomAttachment {
    private String uid;
    private LuckyMoneyInfo luckyMoneyInfo;

    public LuckyMoneyAttachment() {
        super(21, 211);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public LuckyMoneyInfo getLuckyMoneyInfo() {
        return luckyMoneyInfo;
    }

    public void setLuckyMoneyInfo(LuckyMoneyInfo luckyMoneyInfo) {
        this.luckyMoneyInfo = luckyMoneyInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // The uid key is always written, while luckyMoneyInfo is written only when it is set.
        data.put("uid", uid);
        if (luckyMoneyInfo != null) {
            data.put("luckyMoneyInfo", JSON.parseObject(new Gson().toJson(luckyMoneyInfo)));
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        JSONObject luckyMoneyInfoJson = data.getJSONObject("luckyMoneyInfo");
        if (luckyMoneyInfoJson != null) {
            // Gson matches keys to LuckyMoneyInfo's field names, such as senderUid and
            // claimStatus, so the sending side must use those same names.
            luckyMoneyInfo = new Gson().fromJson(luckyMoneyInfoJson.toJSONString(), LuckyMoneyInfo.class);
        }
    }
}
