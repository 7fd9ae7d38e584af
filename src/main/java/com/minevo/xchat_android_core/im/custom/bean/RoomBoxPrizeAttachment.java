/*
 * Holds a room box prize notice (winner uid and nick, room, prize name and count, box type) as a
 * custom attachment. packData turns it into a flat JSON object, and parseData fills it back from
 * one. packData may change the object itself, so packing is not read-only.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * 宝箱
 */
public class RoomBoxPrizeAttachment extends CustomAttachment {

    /**
     * uid : 70000
     * prizeName : string
     * nick : string
     * roomUid : 123
     * prizeNum : 100
     */

    private long uid;
    /**
     * Null or empty until set or parsed; packData fills it with a fixed placeholder when it is
     * empty.
     */
    private String prizeName;
    private String nick;
    private long roomUid;
    private int prizeNum;
    /**
     * Packed and parsed like the other fields but left out of toString.
     */
    private int boxType;


    public RoomBoxPrizeAttachment(int first, int second) {
        super(first, second);
    }

    public int getBoxType() {
        return boxType;
    }

    public String getNick() {
        return this.nick;
    }

    public String getPrizeName() {
        return this.prizeName;
    }

    public int getPrizeNum() {
        return this.prizeNum;
    }

    public long getRoomUid() {
        return this.roomUid;
    }

    public long getUid() {
        return this.uid;
    }

    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // The placeholder is assigned to the field, not only to the JSON, so getPrizeName returns
        // it after the first pack; a later setPrizeName can still replace it.
        if (TextUtils.isEmpty(prizeName))
            this.prizeName = "未知";
        data.put("prizeName", this.prizeName);
        data.put("uid", this.uid);
        data.put("nick", this.nick);
        data.put("roomUid", this.roomUid);
        data.put("prizeNum", this.prizeNum);
        data.put("boxType", this.boxType);
        return data;
    }

    /**
     * uid, roomUid and prizeNum come from boxed getters that are unboxed into primitives, so those
     * keys must be present; boxType uses getIntValue and falls back to 0 when missing.
     */
    protected void parseData(JSONObject data) {
        this.uid = data.getLong("uid");
        this.prizeName = data.getString("prizeName");
        this.nick = data.getString("nick");
        this.roomUid = data.getLong("roomUid");
        this.prizeNum = data.getInteger("prizeNum");
        this.boxType = data.getIntValue("boxType");
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeNum(int prizeNum) {
        this.prizeNum = prizeNum;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String toString() {
        return "RoomBoxPrizeAttachment{uid=" + this.uid + ", prizeName='" + this.prizeName + "', nick='" + this.nick + "', roomUid=" + this.roomUid + ", prizeNum=" + this.prizeNum + ", first=" + this.first + ", second=" + this.second + "}";
    }
}
