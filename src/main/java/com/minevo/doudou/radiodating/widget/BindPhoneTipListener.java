/*
 * Confirm-dialog listener bound to one SendBroadcastDialog: OK calls that dialog's
 * onBindPhoneTipClick, while cancel passes this listener to DialogCancelHelper.onCancel and does
 * not call the owner directly.
 */
package com.minevo.doudou.radiodating.widget;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.common.widget.dialog.DialogCancelHelper;

public final class BindPhoneTipListener implements ConfirmDialog.ConfirmDialogListener {
   private final SendBroadcastDialog owner;

   public BindPhoneTipListener(SendBroadcastDialog owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final void onOk() {
      this.owner.onBindPhoneTipClick();
   }

   @Override
   public void onCancel() {
      DialogCancelHelper.onCancel(this);
   }
}
