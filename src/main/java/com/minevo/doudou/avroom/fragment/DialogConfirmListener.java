package com.minevo.doudou.avroom.fragment;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.common.widget.dialog.DialogCancelHelper;

/**
 * Confirm handler that takes the user down from the mic through the fragment.
 */
public final class DialogConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    private final HomePartyFragment fragment;

    public DialogConfirmListener(HomePartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        fragment.downSelfMic();
    }

    @Override
    public void onCancel() {
        DialogCancelHelper.handleCancel(this);
    }
}
