/*
 * Adapts a confirm dialog's callbacks: confirming runs the given action, and cancelling is passed
 * to DialogCancelHelper with this listener.
 */
package com.minevo.doudou.avroom.redpackage

import com.minevo.doudou.common.widget.dialog.ConfirmDialog
import com.minevo.doudou.common.widget.dialog.DialogCancelHelper

internal class RedPackageCallback(
        private val action: () -> Unit
) : ConfirmDialog.ConfirmDialogListener {

    override fun onConfirm() {
        action.invoke()
    }

    override fun onCancel() {
        DialogCancelHelper.onCancel(this)
    }

}
