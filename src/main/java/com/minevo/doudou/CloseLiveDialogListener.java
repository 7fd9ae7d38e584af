/*
 * Dialog callback that, on OK, asks the main screen's presenter to exit the room.
 */
package com.minevo.doudou;

import com.minevo.doudou.common.widget.dialog.ConfirmDialog;

/**
 * Confirms closing the user's own live room from the floating room avatar of the main screen:
 * OK leaves (and so closes) the room.
 */
public final class CloseLiveDialogListener implements ConfirmDialog.ConfirmDialogListener {

    private final MainActivity activity;

    public CloseLiveDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        // The presenter is looked up when OK is pressed, not when the listener is built.
        activity.getMvpPresenter().exitRoom();
    }
}
