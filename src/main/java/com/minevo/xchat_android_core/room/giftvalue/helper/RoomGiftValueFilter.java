/*
 * An RxJava Predicate that ignores the value and returns the flag given at construction, so a
 * filtered stream passes every item or none. updateRoomGiftValue(boolean) passes its force
 * argument as the flag.
 */
package com.minevo.xchat_android_core.room.giftvalue.helper;

import com.minevo.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

import io.reactivex.functions.Predicate;

/**
 * 按开关决定是否放行魅力值结果
 */
public final class RoomGiftValueFilter  implements Predicate<RoomGiftValue> {

    private final boolean enabled;

    public RoomGiftValueFilter(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean test(RoomGiftValue value) throws Exception {
        return enabled;
    }
}
