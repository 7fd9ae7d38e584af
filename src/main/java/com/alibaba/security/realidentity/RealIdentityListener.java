/*
 * Public result callback; RealIdentityManager.reportResult calls it at most once per verification,
 * on the main thread.
 */
package com.alibaba.security.realidentity;

/**
 * The caller's verification callback: gets the final result and a code or message.
 */
public interface RealIdentityListener {

    void onAuditResult(ALRealIdentityResult result, String code);
}
