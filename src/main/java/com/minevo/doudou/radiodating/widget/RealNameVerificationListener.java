/*
 * Confirm-dialog listener bound to one SendBroadcastDialog: OK forwards to that dialog's
 * openRealNameVerification, and cancel passes this listener to DialogCancelHelper.onCancel without
 * calling the owner directly.
 */
package com.minevo.doudou.radiodating.widget;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.common.widget.dialog.DialogCancelHelper;

public final class RealNameVerificationListener implements ConfirmDialog.ConfirmDialogListener {
    private final SendBroadcastDialog owner;

    public RealNameVerificationListener(SendBroadcastDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onOk() {
        this.owner.openRealNameVerification();
    }

    @Override
    public void onCancel() {
        DialogCancelHelper.onCancel(this);
    }
}
