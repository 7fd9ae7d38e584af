/*
 * Gets the web page's audit results; VerifyResultCallback forwards each result here after
 * recording it.
 */
package com.alibaba.security.realidentity;

/**
 * Receives the audit result of a verification started from a web page.
 */
public interface AuditResultListener {

    void onAuditResult(ALRealIdentityResult result, String msg);
}
