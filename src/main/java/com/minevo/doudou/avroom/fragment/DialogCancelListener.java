/*
 * Confirm callback for a dialog on the party room fragment: confirming calls the fragment's
 * onRoomDragonStop, and cancelling goes to DialogCancelHelper.handleCancel with this callback.
 */
package com.minevo.doudou.avroom.fragment;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.common.widget.dialog.DialogCancelHelper;

public final class DialogCancelListener implements ConfirmDialog.ConfirmCallback2 {

    private final HomePartyFragment fragment;

    public DialogCancelListener(HomePartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        fragment.onRoomDragonStop();
    }

    @Override
    public void onCancel() {
        DialogCancelHelper.handleCancel(this);
    }
}
