/*
 * packData nests the public roomInfo object under the single key roomInfo and leaves its
 * conversion to fastjson; this class defines no parseData.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.room.bean.RoomInfo;

/**
 * 房间信息全量更新
 */
public class RoomInfoAttachment extends CustomAttachment {

    public RoomInfo roomInfo;

    public RoomInfoAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("roomInfo", roomInfo);
        return data;
    }
}
