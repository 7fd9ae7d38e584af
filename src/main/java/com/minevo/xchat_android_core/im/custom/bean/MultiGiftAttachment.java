/*
 * Carries a gift sent by one user to several receivers inside a custom message. packData flattens
 * the held MultiGiftReceiveInfo into a JSONObject. parseData builds a new receive info from
 * received JSON: it reads scalars directly, copies the target uid array into a list, and binds the
 * gift and the optional room gift value list with Gson. The uid string field has its own accessors
 * and is neither written by packData nor read by parseData.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.minevo.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 多送礼物消息Attachment类 </p>
 */

public class MultiGiftAttachment extends CustomAttachment {

    /**
     * Supplied through setMultiGiftAttachment or created by parseData; packData reads it
     * unconditionally, so it must be non-null before packing.
     */
    private MultiGiftReceiveInfo multiGiftReceiveInfo;
    private String uid;


    public MultiGiftAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", multiGiftReceiveInfo.getUid());
        data.put("giftId", multiGiftReceiveInfo.getGiftId());
        data.put("avatar", multiGiftReceiveInfo.getAvatar());
        data.put("nick", multiGiftReceiveInfo.getNick());
        data.put("giftNum", multiGiftReceiveInfo.getGiftNum());
        // Target uids go out as a JSON list, and parseData reads them back element by element as
        // longs.
        JSONArray targetUidsArray = new JSONArray();
        targetUidsArray.addAll(multiGiftReceiveInfo.getTargetUids());
        data.put("targetUids", targetUidsArray);
        data.put("gift", multiGiftReceiveInfo.getGift());
        // The key is left out entirely when there is no list, which parseData detects with
        // containsKey.
        if (multiGiftReceiveInfo.getGiftValueVos() != null) {
            //房间累积送礼物
            data.put("giftValueVos", multiGiftReceiveInfo.getGiftValueVos());
        }
        data.put("currentTime", multiGiftReceiveInfo.getCurrentTime());
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        multiGiftReceiveInfo = new MultiGiftReceiveInfo();
        multiGiftReceiveInfo.setUid(data.getLong("uid"));
        multiGiftReceiveInfo.setGiftId(data.getInteger("giftId"));
        multiGiftReceiveInfo.setAvatar(data.getString("avatar"));
        multiGiftReceiveInfo.setNick(data.getString("nick"));
        // getIntValue yields 0 when giftNum is absent, unlike the boxed getLong and getInteger
        // calls above.
        multiGiftReceiveInfo.setGiftNum(data.getIntValue("giftNum"));
        JSONArray targetUidsArray = data.getJSONArray("targetUids");

        // Each element is converted to Long; an empty array gives an empty list.
        List<Long> targetUids = new ArrayList<>();
        for (int i = 0; i < targetUidsArray.size(); i++) {
            targetUids.add(targetUidsArray.getLong(i));
        }
        multiGiftReceiveInfo.setTargetUids(targetUids);

        GiftInfo giftInfo = null;
        if (data.getJSONObject("gift") != null) {
            giftInfo = new Gson().fromJson(data.getJSONObject("gift").toJSONString(), GiftInfo.class);
        }
        // For example, a gift object that binds with giftId 0 is treated the same as a missing
        // one, so the giftInfo key is read instead.
        if (giftInfo == null || giftInfo.getGiftId() == 0) {
            //没有有效的 gift 时改用 giftInfo
            giftInfo = new Gson().fromJson(data.getJSONObject("giftInfo").toJSONString(),GiftInfo.class);
        }
        multiGiftReceiveInfo.setGift(giftInfo);
        // An empty array still serializes to "[]" and yields an empty list; a JSON null value
        // leaves listStr null, so the setter is skipped.
        if (data.containsKey("giftValueVos")) {
            String listStr = null;
            JSONArray giftValueListArray = data.getJSONArray("giftValueVos");
            if (giftValueListArray != null) {
                listStr = giftValueListArray.toJSONString();
            }
            if (!TextUtils.isEmpty(listStr)) {
                List<IndexGiftValue> giftValueList = new Gson().fromJson(listStr, new TypeToken<List<IndexGiftValue>>() {
                }.getType());
                multiGiftReceiveInfo.setGiftValueVos(giftValueList);
            }
        }
        multiGiftReceiveInfo.setCurrentTime(data.getLong("currentTime"));
    }

    public MultiGiftReceiveInfo getMultiGiftReceiveInfo() {
        return multiGiftReceiveInfo;
    }

    public void setMultiGiftAttachment(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        this.multiGiftReceiveInfo = multiGiftReceiveInfo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
