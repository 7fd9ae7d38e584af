package com.minevo.xchat_android_core.find;

/**
 * An advert of the discover page.
 */
public class FindAdvInfo {
    private String pic;
    private String skipUri;
    private int skipType;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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
