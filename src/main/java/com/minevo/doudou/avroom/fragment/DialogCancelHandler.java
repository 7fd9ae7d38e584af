/*
 * Confirm callback for a dialog on the game chat room fragment: confirming asks the fragment to
 * exit its room activity, and cancelling goes to DialogCancelHelper.handleCancel with this
 * callback.
 */
package com.minevo.doudou.avroom.fragment;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.common.widget.dialog.DialogCancelHelper;

public final class DialogCancelHandler implements ConfirmDialog.ConfirmCallback2 {

    private final ChatRoomGameFragment fragment;

    public DialogCancelHandler(ChatRoomGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        fragment.exitRoomActivity();
    }

    @Override
    public void onCancel() {
        DialogCancelHelper.handleCancel(this);
    }
}
