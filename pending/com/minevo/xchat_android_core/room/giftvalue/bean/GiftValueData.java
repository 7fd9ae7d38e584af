package com.minevo.xchat_android_core.room.giftvalue.bean;

import androidx.lifecycle.l;
import androidx.lifecycle.m;

import com.minevo.xchat_android_core.manager.AvRoomDataManager;

import lombok.Data;

/**
 * Per-seat gift value state, holding the show flag and current value as observable data.
 */
@Data
public class GiftValueData {

    private m<Boolean> showObserver;
    private m<Long> valueObserver;
    private l<Long> ldValue = new l<>();
    private l<Boolean> ldShow = new l<>();

    /**
     * Starts at value 0 and at the room's current show setting, so a fresh seat never shows a
     * stale total.
     */
    public GiftValueData() {
        ldValue.b(0L);
        ldShow.b(AvRoomDataManager.get().isShowGiftValue());
    }

    public void removeObserver() {
        if (showObserver != null) {
            ldShow.b(showObserver);
            showObserver = null;
        }
        if (valueObserver != null) {
            ldValue.b(valueObserver);
            valueObserver = null;
        }
    }

    /**
     * A null current value only resets to 0 and drops the given value; only the next call applies
     * it.
     */
    public void updateValue(long value) {
        if (ldValue == null) {
            ldValue = new l<>();
        }
        if (ldValue.a() == null) {
            ldValue.b(0L);
            return;
        }

        // Unboxed comparison; skips posting when the value is unchanged.
        if (value != ldValue.a()) {
            ldValue.b(value);
        }
    }

    public void updateShow(boolean isShow) {

        if (ldShow == null) {
            ldShow = new l<>();
        }
        // A null current flag takes the given flag directly.
        if (ldShow.a() == null) {
            ldShow.b(isShow);
            return;
        }

        if (ldShow.a() != isShow) {
            ldShow.b(isShow);
        }
    }


}
