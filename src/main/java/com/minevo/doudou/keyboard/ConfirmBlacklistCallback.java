/*
 * On confirmation, marks the member as blacklisted in the room and chains a mic-down through
 * BlacklistMicDownMapper. It then makes a second blacklist call that carries extra, and the
 * chat-room message it produces is sent through KickModel.
 */
package com.minevo.doudou.keyboard;

import android.annotation.SuppressLint;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.xchat_android_core.kick.KickModel;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;

class ConfirmBlacklistCallback implements ConfirmDialog.ConfirmCallback {
    final AddBlacklistAction action;

    ConfirmBlacklistCallback(AddBlacklistAction action) {
        this.action = action;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onConfirm() {
        IMNetEaseManager.get()
                .markBlackListBySdk(this.action.roomUid, this.action.member.getAccount(), true)
                .flatMap(new BlacklistMicDownMapper(this))
                .subscribe();
        // This subscription runs separately from the chain above. The overload that takes extra
        // emits a message for KickModel to send, and any error from it is only printed.
        IMNetEaseManager.get()
                .markBlackListBySdk(this.action.roomUid, this.action.member.getAccount(), true,
                        action.extra)
                .subscribe(chatRoomMessage -> {
                    KickModel.get().sendMessage(chatRoomMessage);
                }, Throwable::printStackTrace);
    }
}
