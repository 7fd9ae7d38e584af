/*
 * Plain data holder for one discover-page advert: its icon, a skip URI and a skipType, with
 * getters and setters only.
 */
package com.minevo.xchat_android_core.find;

/**
 * An advert of the discover page.
 */
public class FindAdvInfo {
    private String advIcon;
    private String skipUri;
    /**
     * Being a primitive, skipType reads 0 until it is set.
     */
    private int skipType;

    public String getAdvIcon() {
        return advIcon;
    }

    public void setAdvIcon(String advIcon) {
        this.advIcon = advIcon;
    }

    public String getSkipUri() {
        return skipUri;
    }

    public void setSkipUri(String skipUri) {
        this.skipUri = skipUri;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }
}
