/*
 * Plain data holder for one top broadcast message, whose public fields are read and written
 * directly with no validation.
 */
package com.minevo.xchat_android_core.dating.bean;

public class BroadCastMessage {

    public int amount;
    public String avatar;
    public int gender;
    public String nick;
    public String onLineNum;
    public int protectSecond;
    /**
     * roomId 房间ID
     **/
    public long roomId;
    public String roomTag;
    public int second;
    /**
     * 公告内容
     **/
    public String text;
    public int themeColor;
    public long uid;
}
