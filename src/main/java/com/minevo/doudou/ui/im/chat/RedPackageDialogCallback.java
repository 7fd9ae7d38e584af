/*
 * Links one red-package notification to a chat view holder for a confirm dialog. Confirming calls
 * the holder's enterRoom with that notification, and cancelling is passed to DialogCancelHelper
 * along with this listener.
 */
package com.minevo.doudou.ui.im.chat;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.common.widget.dialog.DialogCancelHelper;
import com.minevo.xchat_android_core.redpackage.RedPackageNotifyInfo;

public final class RedPackageDialogCallback implements ConfirmDialog.ConfirmDialogListener {
    private final MsgViewHolderRedPackage holder;
    private final RedPackageNotifyInfo notifyInfo;

    public RedPackageDialogCallback(MsgViewHolderRedPackage holder, RedPackageNotifyInfo notifyInfo) {
        this.holder = holder;
        this.notifyInfo = notifyInfo;
    }

    @Override
    public final void onConfirm() {
        this.holder.enterRoom(this.notifyInfo);
    }

    @Override
    public void onCancel() {
        DialogCancelHelper.onCancel(this);
    }
}
