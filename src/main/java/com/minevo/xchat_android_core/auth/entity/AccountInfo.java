/*
 * Holds the three values a login answer carries: the account uid, an access token and a second
 * token, all mutable and stored without validation.
 */
package com.minevo.xchat_android_core.auth.entity;

/**
 * Credentials returned by the login endpoint: the account uid, the OAuth access token and the IM token.
 */
public class AccountInfo {
    private long uid;
    /**
     * The underscore is kept in the accessor names, which are getAccess_token and setAccess_token.
     */
    private String access_token;
    private String netEaseToken;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getNetEaseToken() {
        return netEaseToken;
    }

    public void setNetEaseToken(String netEaseToken) {
        this.netEaseToken = netEaseToken;
    }
}
