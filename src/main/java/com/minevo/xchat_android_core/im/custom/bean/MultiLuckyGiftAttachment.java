/*
 * Carries a batch of lucky gift results inside a custom message with fixed codes 12 and 122.
 * packData writes each MultiLuckyGiftReceiveInfo in the held list as one element of a
 * luckyGiftList JSON array. Each element gets a nested gift object built field by field, and empty
 * strings and false flags are left out. parseData binds the whole array back into a list with
 * Gson. The uid string is kept only through its accessors and is not part of the packed payload.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.MultiLuckyGiftReceiveInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * <p> 幸运礼物Attachment类 </p>
 */

public class MultiLuckyGiftAttachment extends CustomAttachment {

    /**
     * Must be non-null before packData, which iterates it, and each element must carry a non-null
     * GiftInfo.
     */
    private List<MultiLuckyGiftReceiveInfo> multiLuckyGiftReceiveInfos;
    private String uid;

    public MultiLuckyGiftAttachment() {
        super(12, 122);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // Each loop pass assigns fresh JSONObjects to object and giftInfoObj, so entries already
        // added to the array are never overwritten.
        JSONArray luckyObject = new JSONArray();
        JSONObject object;
        JSONObject giftInfoObj;
        for (MultiLuckyGiftReceiveInfo luckyGiftInfo : multiLuckyGiftReceiveInfos) {
            object = new JSONObject();
            object.put("uid", luckyGiftInfo.getUid());
            object.put("giftId", luckyGiftInfo.getGiftId());
            // Avatars are left out rather than written as empty strings when TextUtils.isEmpty
            // reports null or empty.
            if (!TextUtils.isEmpty(luckyGiftInfo.getAvatar())) {
                object.put("avatar", luckyGiftInfo.getAvatar());
            }
            if (!TextUtils.isEmpty(luckyGiftInfo.getTargetAvatar())) {
                object.put("targetAvatar", luckyGiftInfo.getTargetAvatar());
            }
            object.put("nick", luckyGiftInfo.getNick());
            object.put("giftNum", luckyGiftInfo.getGiftNum());
            giftInfoObj = new JSONObject();
            GiftInfo giftInfo = luckyGiftInfo.getGiftInfo();

            // Flags are written only when true, so a reader must treat a missing flag key as
            // false.
            if (giftInfo.isHasEffect()) {
                giftInfoObj.put("hasEffect", true);
            }
            if (giftInfo.isHasGifPic()) {
                giftInfoObj.put("hasGifPic", true);
            }
            if (giftInfo.isHasLatest()) {
                giftInfoObj.put("hasLatest", true);
            }
            if (giftInfo.isHasTimeLimit()) {
                giftInfoObj.put("hasTimeLimit", true);
            }
            if (giftInfo.isHasVggPic()) {
                giftInfoObj.put("hasVggPic", true);
            }
            if (giftInfo.isNobleGift()) {
                giftInfoObj.put("nobleGift", true);
            }
            // Unlike the flags above, these three keys keep the is prefix; a reader binding by
            // name must use these exact spellings.
            if (giftInfo.isWholeServer()) {
                giftInfoObj.put("isWholeServer", true);
            }
            if (giftInfo.isSkipRoom()) {
                giftInfoObj.put("isSkipRoom", true);
            }
            if (giftInfo.isSendMsg()) {
                giftInfoObj.put("isSendMsg", true);
            }
            // count is always written, even when it is zero.
            giftInfoObj.put("count", giftInfo.getCount());
            if (!TextUtils.isEmpty(giftInfo.getGifFile())) {
                giftInfoObj.put("gifFile", giftInfo.getGifFile());
            }
            if (!TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                giftInfoObj.put("giftUrl", giftInfo.getGiftUrl());
            }
            if (!TextUtils.isEmpty(giftInfo.getNobleName())) {
                giftInfoObj.put("nobleName", giftInfo.getNobleName());
            }
            if (!TextUtils.isEmpty(giftInfo.getVggUrl())) {
                giftInfoObj.put("vggUrl", giftInfo.getVggUrl());
            }
            // The level travels under the key nobleId and only when nonzero: level 3 becomes
            // nobleId 3, while level 0 is omitted.
            if (giftInfo.getLevel() != 0) {
                giftInfoObj.put("nobleId", giftInfo.getLevel());
            }
            // Gift identity, type, price and sequence number are written unconditionally.
            giftInfoObj.put("giftId", giftInfo.getGiftId());
            giftInfoObj.put("giftName", giftInfo.getGiftName());
            giftInfoObj.put("giftType", giftInfo.getGiftType());
            giftInfoObj.put("goldPrice", giftInfo.getGoldPrice());
            giftInfoObj.put("seqNo", giftInfo.getSeqNo());

            object.put("gift", giftInfoObj);
            object.put("targetNick", luckyGiftInfo.getTargetNick());
            object.put("targetUid", luckyGiftInfo.getTargetUid());
            object.put("luckGiftId", luckyGiftInfo.getLuckGiftId());
            // The value list and currentTime are skipped when empty or not positive, so a receiver
            // finds no key rather than an empty list or 0.
            if (!CollectionUtils.isEmpty(luckyGiftInfo.getGiftValueVos())) {
                object.put("giftValueVos", luckyGiftInfo.getGiftValueVos());
            }
            if (luckyGiftInfo.getCurrentTime() > 0) {
                object.put("currentTime", luckyGiftInfo.getCurrentTime());
            }
            luckyObject.add(object);
        }
        data.put("luckyGiftList", luckyObject);
        return data;
    }



    @Override
    protected void parseData(JSONObject data) {
        JSONArray luckyGiftList = data.getJSONArray("luckyGiftList");
        String listStr = luckyGiftList.toString();
        // Gson binds each element's keys, including the nested gift object, to
        // MultiLuckyGiftReceiveInfo fields by name, replacing any list set earlier.
        multiLuckyGiftReceiveInfos = new Gson().fromJson(listStr, new TypeToken<List<MultiLuckyGiftReceiveInfo>>() {}.getType());

    }

    public List<MultiLuckyGiftReceiveInfo> getMultiLuckyGiftReceiveInfos() {
        return multiLuckyGiftReceiveInfos;
    }


    public void setMultiLuckyGiftReceiveInfos(List<MultiLuckyGiftReceiveInfo> multiLuckyGiftReceiveInfos) {
        this.multiLuckyGiftReceiveInfos = multiLuckyGiftReceiveInfos;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "MultiLuckyGiftAttachment{" +
                "multiLuckyGiftReceiveInfos=" + multiLuckyGiftReceiveInfos +
                ", uid='" + uid + '\'' +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}
