/*
 * Wraps a list of per-user gift values and its timestamp in a GiftValueCommonUpdate. It does this
 * by copying both fields into a fresh RoomGiftValue, taken from a RoomGiftValue or from either
 * received-gift info type. Each factory returns null on null input. None of them sets isGoldGift,
 * so it keeps its default of false.
 */
package com.minevo.xchat_android_core.room.giftvalue.bean;

import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiGiftReceiveInfo;

import lombok.Data;

@Data
public class GiftValueCommonUpdate {

    private boolean isGoldGift;
    private RoomGiftValue roomGiftValue;

    /**
     * Unlike the two gift-info overloads, this one also returns null when the list is null, so a
     * non-null result from it always carries a list.
     */
    public static GiftValueCommonUpdate transformBaseGiftValue(RoomGiftValue gift) {
        if (gift == null) {
            return null;
        }
        if (gift.getGiftValueVos() == null) {
            return null;
        }
        GiftValueCommonUpdate update = new GiftValueCommonUpdate();
        // The new RoomGiftValue takes only the list and the time, which are the only two fields it
        // has.
        RoomGiftValue roomGiftValue = new RoomGiftValue();
        roomGiftValue.setGiftValueVos(gift.getGiftValueVos());
        roomGiftValue.setCurrentTime(gift.getCurrentTime());
        update.setRoomGiftValue(roomGiftValue);
        return update;
    }

    /**
     * There is no list check here, so the result may hold a null list.
     */
    public static GiftValueCommonUpdate transformGift(GiftReceiveInfo gift) {
        if (gift == null) {
            return null;
        }
        GiftValueCommonUpdate update = new GiftValueCommonUpdate();
        RoomGiftValue roomGiftValue = new RoomGiftValue();
        roomGiftValue.setGiftValueVos(gift.getGiftValueVos());
        roomGiftValue.setCurrentTime(gift.getCurrentTime());
        update.setRoomGiftValue(roomGiftValue);
        return update;
    }

    public static GiftValueCommonUpdate transformGift(MultiGiftReceiveInfo gift) {
        if (gift == null) {
            return null;
        }
        GiftValueCommonUpdate update = new GiftValueCommonUpdate();
        RoomGiftValue roomGiftValue = new RoomGiftValue();
        roomGiftValue.setGiftValueVos(gift.getGiftValueVos());
        roomGiftValue.setCurrentTime(gift.getCurrentTime());
        update.setRoomGiftValue(roomGiftValue);
        return update;
    }
}
