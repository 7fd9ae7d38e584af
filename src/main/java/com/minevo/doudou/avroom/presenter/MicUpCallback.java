/*
 * Handles the result of a request to put a user on a mic seat. On success it tells the gift-value
 * helper about either a new seat occupant or a reconnect, optionally refreshes the room gift
 * value, and logs. On failure it only logs.
 */
package com.minevo.doudou.avroom.presenter;

import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.minevo.xchat_android_library.net.http.callback.CallBack;

class MicUpCallback implements CallBack<String> {
    /**
     * When true, success is treated as a reconnect rather than a fresh seat join, so micPosition
     * and account are not passed to the gift-value helper.
     */
    final boolean reconnect;
    final int micPosition;
    final String account;
    final boolean updateGiftValue;

    MicUpCallback(HomePartyPresenter presenter, boolean reconnect, int micPosition, String account, boolean updateGiftValue) {
        this.reconnect = reconnect;
        this.micPosition = micPosition;
        this.account = account;
        this.updateGiftValue = updateGiftValue;
    }

    @Override
    public void onSuccess(String data) {
        if (!this.reconnect) {
            GiftValueMrg.get().requestUpMic(this.micPosition, this.account);
        } else {
            GiftValueMrg.get().handleReconnect(true);
        }
        if (updateGiftValue) {
            GiftValueMrg.get().updateRoomGiftValue(true);
        }
        Logger.i("用户%1$s上麦成功：%2$s", this.account, data);
    }

    @Override
    public void onFail(int errorCode, String error) {
        Logger.i("用户%1$s上麦失败：%2$s----", this.account, error);
    }
}
