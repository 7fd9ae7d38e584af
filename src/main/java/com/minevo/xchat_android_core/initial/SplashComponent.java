/*
 * Serializable bean for a splash screen, with an image address, a link and an integer type.
 * InitialModel caches it and only returns it once the image from pict is saved locally.
 */
package com.minevo.xchat_android_core.initial;

import java.io.Serializable;

/**
 * 描述：开屏部件
 */
public class SplashComponent implements Serializable {
    /**
     * 图片
     */
    private String pict;
    /**
     * 链接
     */
    private String link;
    /**
     * 类型
     */
    private int type;

    public String getLink() {
        return link;
    }

    public String getPict() {
        return pict;
    }

    public int getType() {
        return type;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPict(String pict) {
        this.pict = pict;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Quotes the two string fields, while type is printed as a plain number.
     */
    @Override
    public String toString() {
        return "SplashComponent{" +
                "pict='" + pict + '\'' +
                ", link='" + link + '\'' +
                ", type=" + type +
                '}';
    }
}
