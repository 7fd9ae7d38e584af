/*
 * A plain data holder for one attack on a room monster, filled through its setters and read
 * through its getters. It records who attacked (uid, nick, avatar), which monster was hit, which
 * magic was used with its icon, the damage dealt and the monster's blood left afterwards.
 */
package com.minevo.xchat_android_core.monsterhunting.bean;

/**
 * One attack on a room monster.
 */
public class MonsterAttackInfo {
    private long uid;
    private String nick;
    private String avatar;
    private long monsterId;
    /**
     * An int id paired with magicIcon; this class does not interpret it.
     */
    private int magicId;
    private String magicIcon;
    private long damage;
    /**
     * Blood the monster has left as this record reports it, read together with damage.
     */
    private long remainBlood;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getMonsterId() {
        return monsterId;
    }

    public void setMonsterId(long monsterId) {
        this.monsterId = monsterId;
    }

    public int getMagicId() {
        return magicId;
    }

    public void setMagicId(int magicId) {
        this.magicId = magicId;
    }

    public String getMagicIcon() {
        return magicIcon;
    }

    public void setMagicIcon(String magicIcon) {
        this.magicIcon = magicIcon;
    }

    public long getDamage() {
        return damage;
    }

    public void setDamage(long damage) {
        this.damage = damage;
    }

    public long getRemainBlood() {
        return remainBlood;
    }

    public void setRemainBlood(long remainBlood) {
        this.remainBlood = remainBlood;
    }
}
