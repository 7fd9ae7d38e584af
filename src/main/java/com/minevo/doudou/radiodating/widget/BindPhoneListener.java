/*
 * Confirm-dialog listener bound to one SendBroadcastDialog: OK calls that dialog's goToBindPhone,
 * while cancel passes this listener to DialogCancelHelper.onCancel and does not call the owner
 * directly.
 */
package com.minevo.doudou.radiodating.widget;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.common.widget.dialog.DialogCancelHelper;

public final class BindPhoneListener implements ConfirmDialog.ConfirmDialogListener {
   private final SendBroadcastDialog owner;

   public BindPhoneListener(SendBroadcastDialog owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final void onOk() {
      this.owner.goToBindPhone();
   }

   @Override
   public void onCancel() {
      DialogCancelHelper.onCancel(this);
   }
}
