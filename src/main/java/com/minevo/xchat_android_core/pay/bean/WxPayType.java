/*
 * Mutable holder for three strings, wxPayType, wxminiAppid and wxminiId, exposed through plain
 * getters and setters; the empty constructor leaves each one null until its setter runs.
 */
package com.minevo.xchat_android_core.pay.bean;

public class WxPayType {

    private String wxPayType;

    private String wxminiAppid;

    private String wxminiId;

    public WxPayType() {
    }

    public String getWxPayType() {
        return wxPayType;
    }

    public String getWxminiAppid() {
        return wxminiAppid;
    }

    public String getWxminiId() {
        return wxminiId;
    }

    public void setWxPayType(String wxPayType) {
        this.wxPayType = wxPayType;
    }

    public void setWxminiAppid(String wxminiAppid) {
        this.wxminiAppid = wxminiAppid;
    }

    public void setWxminiId(String wxminiId) {
        this.wxminiId = wxminiId;
    }
}
