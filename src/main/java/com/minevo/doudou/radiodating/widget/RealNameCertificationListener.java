/*
 * Confirm-dialog listener bound to one SendBroadcastDialog: pressing OK calls that dialog's
 * openRealNameCertification, and cancelling passes this listener to DialogCancelHelper.onCancel
 * without calling the owner directly.
 */
package com.minevo.doudou.radiodating.widget;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.common.widget.dialog.DialogCancelHelper;

public final class RealNameCertificationListener implements ConfirmDialog.ConfirmDialogListener {
    private final SendBroadcastDialog owner;

    public RealNameCertificationListener(SendBroadcastDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onOk() {
        this.owner.openRealNameCertification();
    }

    @Override
    public void onCancel() {
        DialogCancelHelper.onCancel(this);
    }
}
