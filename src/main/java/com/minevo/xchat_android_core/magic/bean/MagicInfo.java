/*
 * Serializable data holder for one magic item, with Gson mapping the server's keys (magicId,
 * magicName, magicPrice, magicIcon and so on) onto its fields. Fields without @SerializedName
 * (showExplodeAnim, magicType, impactValue) bind under their own field names. Equality and hashing
 * look only at magicId, so two instances with the same id but different names or prices count as
 * the same item in sets and map keys. Whether an item is a noble magic is derived from nobleId
 * rather than stored.
 */
package com.minevo.xchat_android_core.magic.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MagicInfo implements Serializable {

    public static final int ROOM_MAGIC = 0;

    public static final int MONSTER_MAGIC = 1;

    public static final int POS_NONE = 0;

    public static final int POS_CENTER = 1;

    @SerializedName("magicId")
    private int magicId;
    @SerializedName("magicName")
    private String name;
    @SerializedName("magicPrice")
    private float price;
    @SerializedName("magicIcon")
    private String icon;
    @SerializedName("magicSvgUrl")
    private String pathAnim;
    @SerializedName("effectSvgUrl")
    private String explodeAnim;
    @SerializedName("playPosition")
    private int position = POS_NONE;
    @SerializedName("nobleId")
    private int nobleId;
    private byte showExplodeAnim;

    @SerializedName("amount")
    private int amount;

    private int magicType;

    private String impactValue;

    public MagicInfo() {
    }

    /**
     * Fills only magicId, which is the only field equals and hashCode read, so such an instance
     * matches a fully loaded one with the same id in a collection lookup.
     */
    public MagicInfo(int magicId) {
        this.magicId = magicId;
    }

    public int getAmount() {
        return amount;
    }

    public String getExplodeAnim() {
        return explodeAnim;
    }

    public String getIcon() {
        return icon;
    }

    public String getImpactValue() {
        return impactValue;
    }

    public int getMagicId() {
        return magicId;
    }

    public int getMagicType() {
        return magicType;
    }

    public String getName() {
        return name;
    }

    public int getNobleId() {
        return nobleId;
    }

    public String getPathAnim() {
        return pathAnim;
    }

    public int getPosition() {
        return position;
    }

    public float getPrice() {
        return price;
    }

    public byte getShowExplodeAnim() {
        return showExplodeAnim;
    }

    /**
     * True only for nobleId above zero; the default 0 (key absent) and any negative value both
     * count as non-noble.
     */
    public boolean isNobleMagic() {
        return nobleId > 0;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setExplodeAnim(String explodeAnim) {
        this.explodeAnim = explodeAnim;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImpactValue(String impactValue) {
        this.impactValue = impactValue;
    }

    public void setMagicId(int magicId) {
        this.magicId = magicId;
    }

    public void setMagicType(int magicType) {
        this.magicType = magicType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public void setPathAnim(String pathAnim) {
        this.pathAnim = pathAnim;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setShowExplodeAnim(byte showExplodeAnim) {
        this.showExplodeAnim = showExplodeAnim;
    }

    @Override
    public String toString() {
        return "MagicInfo(magicId=" + getMagicId() + ", name=" + getName() + ", price=" + getPrice() + ", icon=" + getIcon() + ", pathAnim=" + getPathAnim() + ", explodeAnim=" + getExplodeAnim() + ", position=" + getPosition() + ", nobleId=" + getNobleId() + ", showExplodeAnim=" + ((int) getShowExplodeAnim()) + ", amount=" + getAmount()+ ", magicType=" + getMagicType()+ ", impactValue=" + getImpactValue() + ")";
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which stays consistent with equals: two items with magicId 5 and
        // prices 10 and 20 hash alike and compare equal.
        return magicId;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && MagicInfo.class == object.getClass()) {
            MagicInfo magicInfo = (MagicInfo)object;
            return magicId == magicInfo.magicId;
        } else {
            return false;
        }
    }
}
