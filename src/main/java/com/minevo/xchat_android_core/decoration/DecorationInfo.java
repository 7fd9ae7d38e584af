/*
 * Serializable base for store decorations. It holds a name, picture and effect links, a status, a
 * day count, a label type and limit text, three int prices, a redirect link and a source code, all
 * through plain getters and setters. Subclasses add their own ids and flags.
 */
package com.minevo.xchat_android_core.decoration;

import java.io.Serializable;

/**
 * What every decoration in the store has, whatever its kind (background, car, head wear): name,
 * pictures, shelf status, days, label, prices, where it came from.
 */
public class DecorationInfo implements Serializable {
    private String name;
    private String pic;
    private String effect;
    /**
     * Its values are interpreted by callers; it reads 0 until set.
     */
    private int status;
    /**
     * A plain int day count; no date arithmetic happens here.
     */
    private int days;
    private int labelType;
    private String limitDesc;
    /**
     * Prices are ints, so they hold whole units only; price, originalPrice and renewPrice are
     * independent, and no discount is worked out from them.
     */
    private int price;
    private int originalPrice;
    private int renewPrice;
    /**
     * Kept as text; nothing here opens or checks it.
     */
    private String redirectLink;
    /**
     * A numeric source code whose meaning lives with the callers.
     */
    private int comeFrom;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public String getLimitDesc() {
        return limitDesc;
    }

    public void setLimitDesc(String limitDesc) {
        this.limitDesc = limitDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getRenewPrice() {
        return renewPrice;
    }

    public void setRenewPrice(int renewPrice) {
        this.renewPrice = renewPrice;
    }

    public String getRedirectLink() {
        return redirectLink;
    }

    public void setRedirectLink(String redirectLink) {
        this.redirectLink = redirectLink;
    }

    public int getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }
}
