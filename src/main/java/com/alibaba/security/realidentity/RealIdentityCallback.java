/*
 * Per-run result callback; startVerifyByNative wraps the caller's listener in one that calls
 * reportResult.
 */
package com.alibaba.security.realidentity;

/**
 * Result callback of one pipeline run (see PipelineController).
 */
public interface RealIdentityCallback {

    void onAuditResult(ALRealIdentityResult result, String msg);
}
