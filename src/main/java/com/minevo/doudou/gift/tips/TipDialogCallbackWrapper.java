/*
 * Adapts a confirm-dialog listener so the tip dialog can be shown with a null callback: OK is
 * forwarded only when a callback exists, and cancel goes to a shared cancel helper.
 */
package com.minevo.doudou.gift.tips;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.common.widget.dialog.DialogCancelHelper;

public final class TipDialogCallbackWrapper implements ConfirmDialog.ConfirmDialogListener {
    private final ConfirmDialog.ConfirmDialogListener callback;

    public TipDialogCallbackWrapper(ConfirmDialog.ConfirmDialogListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onOk() {
        // A null callback makes OK do nothing instead of throwing.
        if (this.callback != null) {
            this.callback.onOk();
        }
    }

    @Override
    public void onCancel() {
        // Cancel is not passed to the wrapped callback. The helper receives this wrapper itself.
        DialogCancelHelper.onCancel(this);
    }
}
