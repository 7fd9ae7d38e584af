/*
 * Carries a lucky-box win notice inside a room as a custom attachment: packData writes five fields
 * into a flat JSON object, and parseData reads them back under the same keys. All fields are boxed
 * types, so a key missing from incoming JSON leaves the matching field null rather than zero.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 房间内开幸运宝箱中奖消息
 */
public class RoomBoxCritAttachment extends CustomAttachment {

    /**
     * Kept as text exactly as received; no time parsing is done here.
     */
    private String timePoint;
    private Long uid;
    private String nick;
    private String prizeName;
    private Integer prizeNum;

    public RoomBoxCritAttachment(int first, int second) {
        super(first, second);
    }

    public String getNick() {
        return this.nick;
    }

    public String getPrizeName() {
        return this.prizeName;
    }

    /**
     * May return null when the incoming JSON had no prizeNum, so unboxing it without a check can
     * throw.
     */
    public Integer getPrizeNum() {
        return this.prizeNum;
    }

    public String getTimePoint() {
        return this.timePoint;
    }

    public Long getUid() {
        return this.uid;
    }

    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("timePoint", this.timePoint);
        data.put("uid", this.uid);
        data.put("nick", this.nick);
        data.put("prizeName", this.prizeName);
        data.put("prizeNum", this.prizeNum);
        return data;
    }

    /**
     * Overwrites every field, so a field absent from data is reset to null even if it was set
     * earlier.
     */
    protected void parseData(JSONObject data) {
        this.timePoint = data.getString("timePoint");
        this.uid = data.getLong("uid");
        this.nick = data.getString("nick");
        this.prizeName = data.getString("prizeName");
        this.prizeNum = data.getInteger("prizeNum");
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeNum(Integer prizeNum) {
        this.prizeNum = prizeNum;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String toString() {
        return "RoomBoxCritAttachment{timePoint=" + this.timePoint + "', uid=" + this.uid + "', nick=" + this.nick + "', prizeName=" + this.prizeName + "', prizeNum=" + this.prizeNum;
    }
}
