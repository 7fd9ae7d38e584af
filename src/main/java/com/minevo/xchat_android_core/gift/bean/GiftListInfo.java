/*
 * Wraps the gift list held under the JSON key "gift". getGift returns the stored list itself, or
 * null when none was set.
 */
package com.minevo.xchat_android_core.gift.bean;

import java.util.List;

/**
 * The gift list returned by the server.
 */
public class GiftListInfo {
    private List<GiftInfo> gift;

    public List<GiftInfo> getGift() {
        return gift;
    }

    public void setGift(List<GiftInfo> gift) {
        this.gift = gift;
    }
}
