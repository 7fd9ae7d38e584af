/*
 * Wraps a LotteryInfo in a custom attachment and moves it as a nested JSON object through a Gson
 * round trip in packData and parseData.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minevo.xchat_android_core.activity.bean.LotteryInfo;

/**
 * Lottery match notice (first 13).
 */
public class LotteryAttachment extends CustomAttachment {
    private LotteryInfo lotteryInfo;

    /**
     * Takes both type values from the caller, so one class serves any second value under the same
     * first.
     */
    public LotteryAttachment(int first, int second) {
        super(first, second);
    }

    public LotteryInfo getLotteryInfo() {
        return lotteryInfo;
    }

    public void setLotteryInfo(LotteryInfo lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        if (lotteryInfo != null) {
            data.put("lotteryInfo", JSON.parseObject(new Gson().toJson(lotteryInfo)));
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        JSONObject lotteryInfoJson = data.getJSONObject("lotteryInfo");
        // When lotteryInfo is absent the field stays null rather than becoming an empty object.
        if (lotteryInfoJson != null) {
            lotteryInfo = new Gson().fromJson(lotteryInfoJson.toJSONString(), LotteryInfo.class);
        }
    }
}
