/*
 * Closes the activity's progress dialog; it is used as a doAfterTerminate step, so it runs after
 * both success and error.
 */
package com.minevo.doudou.ui.setting;

import io.reactivex.functions.Action;

class DialogDismissAction implements Action {
    final VerifyPhoneActivity activity;

    DialogDismissAction(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() throws Exception {
        activity.getDialogManager().dismissDialog();
    }
}
