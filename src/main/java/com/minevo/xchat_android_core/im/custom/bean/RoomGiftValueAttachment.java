/*
 * Wraps a RoomGiftValue in a custom attachment that is always built with first 42 and second 421,
 * and converts it through Gson in both directions.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.minevo.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

public class RoomGiftValueAttachment extends CustomAttachment {

    private RoomGiftValue roomGiftValue;

    public RoomGiftValueAttachment() {
        super(42, 421);
    }

    public RoomGiftValue getRoomGiftValue() {
        return roomGiftValue;
    }

    @Override
    protected JSONObject packData() {
        // Gson turns the object into a string that fastjson then re-parses. When roomGiftValue is
        // null or either step throws, the result of the base class packData is used instead.
        try {
            if (roomGiftValue != null) {
                String roomGiftValueJson = new Gson().toJson(roomGiftValue);
                return JSON.parseObject(roomGiftValueJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.packData();
    }

    @Override
    protected void parseData(JSONObject data) {
        // A null data or malformed content is caught and printed, which leaves the previous
        // roomGiftValue in place.
        try {
            roomGiftValue = new Gson().fromJson(data.toJSONString(), RoomGiftValue.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRoomGiftValue(RoomGiftValue roomGiftValue) {
        this.roomGiftValue = roomGiftValue;
    }
}
