/*
 * Packs a TarotMsgBean into six explicit keys with fastjson and reads it back with Gson, so a
 * round trip only works while TarotMsgBean's Gson field names match those keys.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

public class TarotAttachment extends CustomAttachment {

    private TarotMsgBean tarotMsgBean;

    public TarotAttachment(int first, int second) {
        super(first, second);
    }

    public TarotMsgBean getTarotMsgBean() {
        return tarotMsgBean;
    }

    @Override
    protected JSONObject packData() {
        // tarotMsgBean must be set before packing, since every key is read through its getters.
        JSONObject data = new JSONObject();
        data.put("chargeProdId", tarotMsgBean.getChargeProdId());
        data.put("chargeProdName", tarotMsgBean.getChargeProdName());
        data.put("drawGoldNum", tarotMsgBean.getDrawGoldNum());
        data.put("nick", tarotMsgBean.getNick());
        data.put("roomUid", tarotMsgBean.getRoomUid());
        data.put("uid", tarotMsgBean.getUid());
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Replaces the bean on each parse; Gson ignores keys that TarotMsgBean has no field for.
        tarotMsgBean = new Gson().fromJson(data.toJSONString(), TarotMsgBean.class);
    }


    public void setTarotMsgBean(TarotMsgBean tarotMsgBean) {
        this.tarotMsgBean = tarotMsgBean;
    }
}
