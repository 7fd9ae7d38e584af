/*
 * Bridges a confirm dialog to the room activity: confirming calls goHomeParty on the activity
 * given at construction, and cancelling passes this listener to DialogCancelHelper.onCancel.
 */
package com.minevo.doudou.avroom.activity;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.common.widget.dialog.DialogCancelHelper;

public final class GoHomePartyConfirmListener implements ConfirmDialog.ConfirmCallback2 {
    private final AVRoomActivity activity;

    public GoHomePartyConfirmListener(AVRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.goHomeParty();
    }

    @Override
    public void onCancel() {
        DialogCancelHelper.onCancel(this);
    }
}
