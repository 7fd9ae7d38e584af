/*
 * Runnable that, when run, calls the dialog's static prepareContent and then showContent helpers
 * on the held dialog, in that order, on whichever thread runs it.
 */
package com.alibaba.security.cloud.build;

import com.alibaba.security.realidentity.activity.ALBiometricsContractDialog;

public class DialogShowTask implements Runnable {
    public final ALBiometricsContractDialog dialog;

    public DialogShowTask(ALBiometricsContractDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ALBiometricsContractDialog.prepareContent(this.dialog);
        ALBiometricsContractDialog.showContent(this.dialog);
    }
}
