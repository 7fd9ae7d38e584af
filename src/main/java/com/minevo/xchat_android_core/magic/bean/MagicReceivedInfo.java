/*
 * Serializable record of one magic sent by a user (uid, nick, avatar) to a single target
 * (targetUid, targetNick, targetAvatar), extending RoomGiftValue so it also carries that base
 * class's state. Each renamed field has both a Gson @SerializedName and a fastjson @JSONField with
 * the same key, so either library maps giftMagicId, magicSvgUrl, effectSvgUrl, playPosition,
 * giftMagicNum and playEffect onto the same fields. The remaining fields bind by their own names.
 */
package com.minevo.xchat_android_core.magic.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.minevo.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

import java.io.Serializable;

public class MagicReceivedInfo extends RoomGiftValue implements Serializable {

    /**
     * Read from the key giftMagicId, while MagicInfo reads its id from magicId, so the same JSON
     * does not fill the id of both beans.
     */
    @SerializedName("giftMagicId")
    @JSONField(name = "giftMagicId")
    private int magicId;
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private String targetNick;
    private String targetAvatar;
    @SerializedName("magicSvgUrl")
    @JSONField(name = "magicSvgUrl")
    private String pathAnim;
    @SerializedName("effectSvgUrl")
    @JSONField(name = "effectSvgUrl")
    private String explodeAnim;
    @SerializedName("playPosition")
    @JSONField(name = "playPosition")
    private int position;
    /**
     * Count of the magic sent, from giftMagicNum. It stays 0 when the key is absent.
     */
    @SerializedName("giftMagicNum")
    @JSONField(name = "giftMagicNum")
    private int number;
    /**
     * Set from the playEffect key and false when that key is absent, so the explode effect is off
     * unless the payload turns it on.
     */
    @SerializedName("playEffect")
    @JSONField(name = "playEffect")
    private boolean needShowExplodeEffect;

    public MagicReceivedInfo() {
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

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public long getUid() {
        return uid;
    }

    public boolean isNeedShowExplodeEffect() {
        return needShowExplodeEffect;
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

    public void setNeedShowExplodeEffect(boolean needShowExplodeEffect) {
        this.needShowExplodeEffect = needShowExplodeEffect;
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

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

}
