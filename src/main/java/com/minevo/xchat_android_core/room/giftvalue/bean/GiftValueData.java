/*
 * Holds one mic seat's gift value and visibility as LiveData. Both update methods call setValue
 * only when the new value differs from the stored one, so observers are not told about repeats.
 * Observers stored in showObserver and valueObserver are detached by removeObserver, which also
 * clears those fields.
 */
package com.minevo.xchat_android_core.room.giftvalue.bean;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.minevo.xchat_android_core.manager.AvRoomDataManager;

import lombok.Data;

@Data
public class GiftValueData {

    private Observer<Boolean> showObserver;
    private Observer<Long> valueObserver;
    private MutableLiveData<Long> ldValue = new MutableLiveData<>();
    private MutableLiveData<Boolean> ldShow = new MutableLiveData<>();

    public GiftValueData() {
        ldValue.setValue(0L);
        // Visibility starts from the room's current setting and the value starts at zero.
        ldShow.setValue(AvRoomDataManager.get().isShowGiftValue());
    }

    public void removeObserver() {
        if (showObserver != null) {
            ldShow.removeObserver(showObserver);
            showObserver = null;
        }
        if (valueObserver != null) {
            ldValue.removeObserver(valueObserver);
            valueObserver = null;
        }
    }

    public void updateValue(long value) {
        if (ldValue == null) {
            ldValue = new MutableLiveData<>();
        }
        // A null stored value is reset to 0 and the passed value is dropped: updateValue(50) gives
        // 0, and only the next call applies 50.
        if (ldValue.getValue() == null) {
            ldValue.setValue(0L);
            return;
        }

        // The stored Long is unboxed for the compare. An equal value skips setValue, so observers
        // are not notified again.
        if (value != ldValue.getValue()) {
            ldValue.setValue(value);
        }
    }

    public void updateShow(boolean isShow) {

        if (ldShow == null) {
            ldShow = new MutableLiveData<>();
        }
        // Unlike updateValue, a null state takes the passed flag at once.
        if (ldShow.getValue() == null) {
            ldShow.setValue(isShow);
            return;
        }

        if (ldShow.getValue() != isShow) {
            ldShow.setValue(isShow);
        }
    }


}
