/*
 * Every entry point ends in handleCancel, which only checks the listener against null and changes
 * nothing. onCancel and smartCancelDialog drop its boolean, so a null listener passes through
 * silently.
 */
package com.minevo.doudou.common.widget.dialog;

/**
 * The default answer to a cancelled confirmation, for listeners whose onCancel hands the event
 * on: the dialog has already closed itself, and a confirmation that was not accepted has nothing
 * more to undo, so the cancel is only noted as handled.
 */
public final class DialogCancelHelper {

    /**
     * The private constructor leaves only the static methods usable.
     */
    private DialogCancelHelper() {
    }

    public static void onCancel(ConfirmDialog.ConfirmDialogListener listener) {
        handleCancel(listener);
    }

    public static void smartCancelDialog(ConfirmDialog.ConfirmDialogListener listener) {
        handleCancel(listener);
    }

    /**
     * Returns whether there was a listener to answer for.
     */
    public static boolean handleCancel(ConfirmDialog.ConfirmDialogListener listener) {
        return listener != null;
    }
}
