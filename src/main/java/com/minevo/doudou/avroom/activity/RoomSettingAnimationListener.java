/*
 * Answers the gift-effect confirm dialog by setting the activity's gift switch: confirming keeps
 * it off, and cancelling turns it back on.
 */
package com.minevo.doudou.avroom.activity;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;

class RoomSettingAnimationListener implements ConfirmDialog.ConfirmDialogListener {

        final RoomSettingActivity activity;

        RoomSettingAnimationListener(RoomSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            activity.binding.switchGift.setChecked(false);
        }

        @Override
        public void onCancel() {
            // Re-checking does not reopen the dialog, because the switch listener only prompts
            // when the switch becomes unchecked.
            activity.binding.switchGift.setChecked(true);
        }
    }
