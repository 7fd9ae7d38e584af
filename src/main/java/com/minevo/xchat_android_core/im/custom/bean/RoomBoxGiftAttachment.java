/*
 * Describes a gift that comes from a room box as a custom attachment. packData flattens its six
 * ids and counts into one JSON object, and parseData restores them. The key names in both methods
 * must stay in step for a sent attachment to read back unchanged.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class RoomBoxGiftAttachment extends CustomAttachment {

    private long recordId;
    private long uid;
    private long roomUid;
    private String code;
    private int giftId;//礼物id
    private int giftNum;//礼物数量

    public RoomBoxGiftAttachment(int first, int second) {
        super(first, second);
    }

    public String getCode() {
        return this.code;
    }

    public int getGiftId() {
        return this.giftId;
    }

    public int getGiftNum() {
        return this.giftNum;
    }

    public long getRecordId() {
        return this.recordId;
    }

    public long getRoomUid() {
        return this.roomUid;
    }

    public long getUid() {
        return this.uid;
    }

    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", this.uid);
        data.put("roomUid", this.roomUid);
        data.put("code", this.code);
        data.put("giftNum", this.giftNum);
        data.put("giftId", this.giftId);
        data.put("recordId", this.recordId);
        return data;
    }

    /**
     * uid and roomUid are read with getLong, which yields a boxed Long that is then unboxed into a
     * primitive field, so incoming JSON must contain both keys. giftNum, giftId and recordId use
     * the Value getters, which give 0 when the key is absent; for example {"uid":1,"roomUid":2}
     * parses to giftId 0, giftNum 0 and recordId 0.
     */
    protected void parseData(JSONObject data) {
        this.uid = data.getLong("uid");
        this.roomUid = data.getLong("roomUid");
        this.code = data.getString("code");
        this.giftNum = data.getIntValue("giftNum");
        this.giftId = data.getIntValue("giftId");
        this.recordId = data.getLongValue("recordId");
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String toString() {
        return "RoomBoxGiftAttachment{recordId=" + this.recordId + ", uid=" + this.uid + ", roomUid=" + this.roomUid + ", code='" + this.code + "', giftId=" + this.giftId + ", giftNum=" + this.giftNum + ", first=" + this.first + ", second=" + this.second + "}";
    }
}
