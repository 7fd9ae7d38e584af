/*
 * Packs the auction payload into the custom attachment data and reads it back. Gson turns
 * AuctionInfo into JSON text, fastjson parses that text into the object stored under auctionInfo,
 * and parseData reverses the path.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minevo.xchat_android_core.room.auction.bean.AuctionInfo;

/**
 * Room auction message (first 1; second 11 start, 12 finish, 13 update).
 */
public class AuctionAttachment extends CustomAttachment {
    private AuctionInfo auctionInfo;

    public AuctionAttachment(int first, int second) {
        super(first, second);
    }

    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    public void setAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // With no info the data object goes out empty, and parseData then leaves auctionInfo null.
        if (auctionInfo != null) {
            data.put("auctionInfo", JSON.parseObject(new Gson().toJson(auctionInfo)));
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        JSONObject auctionInfoJson = data.getJSONObject("auctionInfo");
        if (auctionInfoJson != null) {
            auctionInfo = new Gson().fromJson(auctionInfoJson.toJSONString(), AuctionInfo.class);
        }
    }
}
