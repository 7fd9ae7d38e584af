/*
 * Answers the high-quality audio confirm dialog by setting the activity's audio switch: confirming
 * keeps it on, and cancelling turns it back off.
 */
package com.minevo.doudou.avroom.activity;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;

class RoomSettingAudioListener implements ConfirmDialog.ConfirmDialogListener {

        final RoomSettingActivity activity;

        RoomSettingAudioListener(RoomSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            activity.binding.switchAudio.setChecked(true);
        }

        @Override
        public void onCancel() {
            // Unchecking does not reopen the dialog, because the switch listener only prompts when
            // the switch becomes checked.
            activity.binding.switchAudio.setChecked(false);
        }
    }
