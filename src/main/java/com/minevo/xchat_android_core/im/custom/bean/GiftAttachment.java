/*
 * Gift message attachment: packData copies a GiftReceiveInfo into flat JSON keys, and parseData
 * builds a fresh GiftReceiveInfo from those same keys. Nested gift and gift-value data go through
 * Gson. The separate uid string is only held for callers; it is neither written to nor read from
 * the payload.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.room.giftvalue.bean.IndexGiftValue;
import com.minevo.xchat_android_library.utils.LogUtil;

import java.util.List;

public class GiftAttachment extends CustomAttachment {

    private GiftReceiveInfo giftReceiveInfo;
    private String uid;

    public GiftAttachment(int first, int second) {
        super(first, second);
    }

    public GiftReceiveInfo getGiftReceiveInfo() {
        return giftReceiveInfo;
    }

    public String getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        // giftReceiveInfo must be set, by setGiftReceiveInfo or an earlier parseData, before
        // toJson reaches here, since every put reads from it.
        JSONObject json = new JSONObject();
        json.put("uid", giftReceiveInfo.getUid());//用户Id
        json.put("giftId", giftReceiveInfo.getGiftId());
        json.put("avatar", giftReceiveInfo.getAvatar());//头像地址
        json.put("nick", giftReceiveInfo.getNick());
        json.put("targetUid", giftReceiveInfo.getTargetUid());
        json.put("giftNum", giftReceiveInfo.getGiftNum());//送礼数目
        json.put("targetNick", giftReceiveInfo.getTargetNick());

        json.put("targetAvatar", giftReceiveInfo.getTargetAvatar());
        json.put("gift", giftReceiveInfo.getGift());
        // The giftValueVos key is left out when there are none, which parseData matches with its
        // containsKey check.
        if (giftReceiveInfo.getGiftValueVos() != null) {
            json.put("giftValueVos", giftReceiveInfo.getGiftValueVos());
        }
        json.put("currentTime", giftReceiveInfo.getCurrentTime());//打赏时间
        json.put("luckGiftId", giftReceiveInfo.getLuckGiftId());//幸运礼物ID

        return json;
    }

    @Override
    protected void parseData(JSONObject data) {
        LogUtil.log("parseData",data.toJSONString());
        giftReceiveInfo = new GiftReceiveInfo();
        giftReceiveInfo.setUid(data.getLong("uid"));//用户Id
        giftReceiveInfo.setGiftId(data.getInteger("giftId"));
        giftReceiveInfo.setAvatar(data.getString("avatar"));//头像地址
        giftReceiveInfo.setNick(data.getString("nick"));
        giftReceiveInfo.setTargetUid(data.getLong("targetUid"));
        // getIntValue gives 0 when giftNum is missing, whereas the getLong and getInteger calls
        // around it give null.
        giftReceiveInfo.setGiftNum(data.getIntValue("giftNum"));
        giftReceiveInfo.setTargetNick(data.getString("targetNick"));
        giftReceiveInfo.setTargetAvatar(data.getString("targetAvatar"));

        JSONObject jsonObject = data.getJSONObject("gift");
        GiftInfo giftInfo = null;
        if (jsonObject != null) {
            giftInfo = new Gson().fromJson(jsonObject.toJSONString(), GiftInfo.class);
        }
        // If the gift key is absent or its giftId is 0, the gift is read from giftInfo instead;
        // for example gift {giftId:0} with giftInfo {giftId:5} yields the id-5 gift. One of the
        // two keys must hold the gift, because giftInfo is read without a null check.
        if (giftInfo == null || giftInfo.getGiftId() == 0) {

            JSONObject object = data.getJSONObject("giftInfo");
            giftInfo = new Gson().fromJson(object.toJSONString(), GiftInfo.class);
        }
        giftReceiveInfo.setGift(giftInfo);
        if (data.containsKey("giftValueVos")) {
            String jsonString = null;
            // getJSONArray yields null when the key maps to null, which leaves jsonString null so
            // the list is not set.
            JSON giftValueVos = data.getJSONArray("giftValueVos");
            if (giftValueVos != null) {
                jsonString = giftValueVos.toJSONString();
            }
            if (!TextUtils.isEmpty(jsonString)) {
                Gson gson = new Gson();
                List<IndexGiftValue> giftValueVoList = gson.fromJson(jsonString,
                        new TypeToken<List<IndexGiftValue>>() {
                        }.getType());
                giftReceiveInfo.setGiftValueVos(giftValueVoList);
            }
        }
        // Optional keys: when they are absent, the defaults of the new GiftReceiveInfo stay in
        // place.
        if (data.containsKey("currentTime")) {
            giftReceiveInfo.setCurrentTime(data.getLong("currentTime"));//打赏时间
        }
        if (data.containsKey("luckGiftId")) {
            giftReceiveInfo.setLuckGiftId(data.getInteger("luckGiftId"));//幸运礼物ID
        }
    }

    public void setGiftReceiveInfo(GiftReceiveInfo giftReceiveInfo) {
        this.giftReceiveInfo = giftReceiveInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
