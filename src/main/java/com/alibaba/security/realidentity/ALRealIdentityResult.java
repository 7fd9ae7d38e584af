package com.alibaba.security.realidentity;

/**
 * Outcome of one verification. The enum position is read by StartVerifyByNativeApi: 1 (AUDIT_NOT)
 * reports -1, 3 (AUDIT_PASS) reports 1 and every other result reports 2.
 */
public enum ALRealIdentityResult {
    /** The flow broke off on an error (network, server, bad answer); code -2. */
    AUDIT_EXCEPTION,
    /** Not verified: the user cancelled or the call was refused; code -1 / -3. */
    AUDIT_NOT,
    /** Verified and refused by the server. */
    AUDIT_FAIL,
    /** Verified and accepted by the server. */
    AUDIT_PASS
}
