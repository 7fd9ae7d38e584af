/*
 * Custom message body for mic queue actions. packData writes the five public fields into a JSON
 * object, and parseData reads them back under the same keys, so a key renamed on one side must be
 * renamed on the other.
 */
package com.minevo.xchat_android_core.bean.attachmsg;

import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * Mic queue message: invite to (8/81) or kick from (8/82) a mic, kick out of the room (18/181) or blacklist (18/182).
 * uid is the target account, handleUid/handleNick who did it.
 */
public class RoomQueueMsgAttachment extends CustomAttachment {
    /**
     * Held as a String while handleUid is a long, so the two ids travel as different JSON types.
     */
    public String uid;
    public int micPosition;
    public long handleUid;
    public String handleNick;
    public String targetNick;

    public RoomQueueMsgAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", uid);
        data.put("micPosition", micPosition);
        data.put("handleUid", handleUid);
        data.put("handleNick", handleNick);
        data.put("targetNick", targetNick);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getString gives null for a missing key, while getIntValue and getLongValue give 0, so an
        // absent seat reads as position 0 and an absent handler as uid 0.
        uid = data.getString("uid");
        micPosition = data.getIntValue("micPosition");
        handleUid = data.getLongValue("handleUid");
        handleNick = data.getString("handleNick");
        targetNick = data.getString("targetNick");
    }
}
