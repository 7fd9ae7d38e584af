/*
 * Holds a background image address and a rule image address as plain strings with accessors.
 * Nothing checks them, so either is null until set.
 */
package com.minevo.xchat_android_core.room.box.bean;

/**
 * 配置的图片地址
 */
public class ConfigImgUrl {
    /**
     * 背景
     */
    private String backgroundUrl;
    /**
     * 规则
     */
    private String ruleUrl;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }
}
