/*
 * Chooses which server the verification talks to; RealIdentityManager.env defaults to ONLINE.
 */
package com.alibaba.security.realidentity;

/**
 * Server environment of the verification service: ONLINE is the production gateway, DAILY and PRE
 * use the staging gateway.
 */
public enum ALRealIdentityEnv {
    ONLINE,
    PRE,
    DAILY
}
