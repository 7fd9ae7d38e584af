/*
 * Bridges a confirm dialog to the room activity: confirming calls openCharge on the activity given
 * at construction, and cancelling passes this listener to DialogCancelHelper.onCancel.
 */
package com.minevo.doudou.avroom.activity;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.common.widget.dialog.DialogCancelHelper;

public final class OpenChargeConfirmListener implements ConfirmDialog.ConfirmCallback2 {
    private final AVRoomActivity activity;

    public OpenChargeConfirmListener(AVRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.openCharge();
    }

    @Override
    public void onCancel() {
        DialogCancelHelper.onCancel(this);
    }
}
