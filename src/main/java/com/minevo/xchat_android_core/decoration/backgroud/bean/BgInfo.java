/*
 * Background decoration: adds a long id, an icon, an expiry day count, a used flag and a public
 * int enable to the shared decoration fields.
 */
package com.minevo.xchat_android_core.decoration.backgroud.bean;

import com.minevo.xchat_android_core.decoration.DecorationInfo;

/**
 * A room background (theme) sold in the decoration store or owned by the user; enable is 1 when it can be bought.
 */
public class BgInfo extends DecorationInfo {
    private long id;
    private String icon;
    /**
     * Separate from the inherited days field; the two are never reconciled here.
     */
    private int expireDays;
    private boolean used;
    /**
     * Public as well as reachable through isEnable and setEnable, so it can be written without the
     * setter; isEnable returns this int unchanged.
     */
    public int enable;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public int isEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
