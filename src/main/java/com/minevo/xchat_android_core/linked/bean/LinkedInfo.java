/*
 * Plain holder whose three values are all strings: the room case is the text "2", not a number,
 * and roomUid is text too.
 */
package com.minevo.xchat_android_core.linked.bean;

/**
 * Parameters an install or open link was made with: the channel, and for type "2" the room to enter.
 */
public class LinkedInfo {
    private String channel;
    private String roomUid;
    private String type;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
