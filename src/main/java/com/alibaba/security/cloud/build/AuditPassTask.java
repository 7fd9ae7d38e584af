/*
 * Runnable that, when run, reports AUDIT_PASS with a null message to the callback held inside the
 * given callback adapter, so the report happens on whichever thread runs it.
 */
package com.alibaba.security.cloud.build;

import com.alibaba.security.realidentity.ALRealIdentityResult;

public class AuditPassTask implements Runnable {
    public final PipelineController.RealIdentityCallbackAdapter listener;

    public AuditPassTask(PipelineController.RealIdentityCallbackAdapter listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onAuditResult(ALRealIdentityResult.AUDIT_PASS, null);
    }
}
