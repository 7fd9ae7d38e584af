/*
 * Passes a pipeline result first to RealIdentityManager, which stores it until the web page
 * closes, and then to an optional page listener.
 */
package com.alibaba.security.cloud.build;

import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.alibaba.security.realidentity.AuditResultListener;
import com.alibaba.security.realidentity.RealIdentityCallback;
import com.alibaba.security.realidentity.RealIdentityManager;

/**
 * Result of a verification the web page started: kept for when the page closes, then handed to
 * the page's listener.
 */
public class VerifyResultCallback implements RealIdentityCallback {
    public final BaseJsApi api;
    public final AuditResultListener listener;

    public VerifyResultCallback(BaseJsApi api, AuditResultListener listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public void onAuditResult(ALRealIdentityResult result, String msg) {
        // Recording comes first, so the result is kept even with no listener; the caller's final
        // callback fires only later, from onWebFlowClosed.
        RealIdentityManager.getInstance().recordResult(result, msg);
        if (listener != null) {
            listener.onAuditResult(result, msg);
        }
    }
}
