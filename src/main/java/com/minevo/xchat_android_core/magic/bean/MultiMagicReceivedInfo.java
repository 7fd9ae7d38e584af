/*
 * Serializable record of one magic sent by a single user to several targets, holding a list of
 * target uids where MagicReceivedInfo holds one target's id, nick and avatar. Like that class it
 * extends RoomGiftValue. It carries matching Gson and fastjson annotations, so both libraries read
 * the same keys (giftMagicId, magicSvgUrl, effectSvgUrl, playPosition, giftMagicNum, playEffect).
 */
package com.minevo.xchat_android_core.magic.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.minevo.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

import java.io.Serializable;
import java.util.List;

public class MultiMagicReceivedInfo extends RoomGiftValue implements Serializable {

    @SerializedName("giftMagicId")
    @JSONField(name = "giftMagicId")
    private int magicId;
    /**
     * An int here, unlike the long uid of MagicReceivedInfo and the Long entries of targetUids, so
     * the sender id must fit in int range.
     */
    private int uid;
    private String nick;
    private String avatar;
    /**
     * Null when the JSON has no targetUids key. The getter and setter pass the same list
     * reference, so changes made to the returned list show up in this object.
     */
    private List<Long> targetUids;
    @SerializedName("magicSvgUrl")
    @JSONField(name = "magicSvgUrl")
    private String pathAnim;
    @SerializedName("effectSvgUrl")
    @JSONField(name = "effectSvgUrl")
    private String explodeAnim;
    @SerializedName("playPosition")
    @JSONField(name = "playPosition")
    private int position;
    @SerializedName("giftMagicNum")
    @JSONField(name = "giftMagicNum")
    private int number;
    /**
     * From playEffect; false when absent.
     */
    @SerializedName("playEffect")
    @JSONField(name = "playEffect")
    private boolean needShowExplode;

    public MultiMagicReceivedInfo() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getExplodeAnim() {
        return explodeAnim;
    }

    public int getMagicId() {
        return magicId;
    }

    public String getNick() {
        return nick;
    }

    public int getNumber() {
        return number;
    }

    public String getPathAnim() {
        return pathAnim;
    }

    public int getPosition() {
        return position;
    }

    public List<Long> getTargetUids() {
        return targetUids;
    }

    public int getUid() {
        return uid;
    }

    public boolean isNeedShowExplode() {
        return needShowExplode;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExplodeAnim(String explodeAnim) {
        this.explodeAnim = explodeAnim;
    }

    public void setMagicId(int magicId) {
        this.magicId = magicId;
    }

    public void setNeedShowExplode(boolean needShowExplode) {
        this.needShowExplode = needShowExplode;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPathAnim(String pathAnim) {
        this.pathAnim = pathAnim;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTargetUids(List<Long> targetUids) {
        this.targetUids = targetUids;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
