/*
 * Confirms leaving while haveStartDragon is set: confirming calls the fragment's exitRoomDelayed,
 * and cancelling hands this callback to DialogCancelHelper.
 */
package com.minevo.doudou.avroom.fragment;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.common.widget.dialog.DialogCancelHelper;

public final class LeaveRoomCallback implements ConfirmDialog.ConfirmCallback2 {
    private final ChatRoomGameFragment fragment;

    public LeaveRoomCallback(ChatRoomGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        fragment.exitRoomDelayed();
    }

    @Override
    public void onCancel() {
        DialogCancelHelper.onCancel(this);
    }
}
