/*
 * Runnable that, when run, reports an audit-exception result with the code text "-2" to the
 * identity callback held by the given adapter.
 */
package com.alibaba.security.cloud.build;

import com.alibaba.security.realidentity.ALRealIdentityResult;

public class AuditExceptionTask implements Runnable {

    public final PipelineController.RealIdentityCallbackAdapter callback;

    public AuditExceptionTask(PipelineController.RealIdentityCallbackAdapter callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.callback.onAuditResult(ALRealIdentityResult.AUDIT_EXCEPTION, String.valueOf(-2));
    }

}
