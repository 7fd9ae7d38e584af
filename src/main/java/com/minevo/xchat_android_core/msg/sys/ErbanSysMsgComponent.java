/*
 * A serializable bean for one styled run of text, so it can pass through Java serialization, for
 * example in a Bundle. The whole layout is a sequence of these components; this class only holds
 * values and does not parse the colour, apply the size or follow the route.
 */
package com.minevo.xchat_android_core.msg.sys;

import java.io.Serializable;

/**
 * One piece of text of a system message layout: its content, colour ("#RRGGBB"), size in sp,
 * boldness, and where a tap on it leads (routerType 0 means nowhere).
 */
public class ErbanSysMsgComponent implements Serializable {
    private String content;
    private String fontColor;
    /**
     * A float, so fractional sizes are kept as sent.
     */
    private float fontSize;
    private boolean fontBold;
    private int routerType;
    /**
     * An int argument for the destination chosen by routerType; it is only meaningful when
     * routerType is not 0.
     */
    private int routerValue;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isFontBold() {
        return fontBold;
    }

    public void setFontBold(boolean fontBold) {
        this.fontBold = fontBold;
    }

    public int getRouterType() {
        return routerType;
    }

    public void setRouterType(int routerType) {
        this.routerType = routerType;
    }

    public int getRouterValue() {
        return routerValue;
    }

    public void setRouterValue(int routerValue) {
        this.routerValue = routerValue;
    }
}
