/*
 * Runs after the blacklist call succeeds. It looks up the blacklisted member's mic position and
 * switches the chain to the SDK call that takes that position off the mic. The incoming result
 * string is not read.
 */
package com.minevo.doudou.keyboard;

import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

class BlacklistMicDownMapper implements Function<String, SingleSource<String>> {
    final ConfirmBlacklistCallback callback;

    BlacklistMicDownMapper(ConfirmBlacklistCallback callback) {
        this.callback = callback;
    }

    @Override // io.reactivex.functions.Function
    public SingleSource<String> apply(String res) throws Exception {
        // The account is read through the callback's action, so it is the same member that was
        // just blacklisted.
        int position =
                AvRoomDataManager.get().getMicPosition(this.callback.action.member.getAccount());
        return IMNetEaseManager.get().downMicroPhoneBySdk(position);
    }
}
