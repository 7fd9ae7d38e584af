/*
 * Plain holder of the four STS credential strings, with static getters that each read one field of
 * a given config.
 */
package com.alibaba.security.cloud.build;

/**
 * Temporary (STS) credentials for the file storage, given by the verification server.
 */
public class StsConfig {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    /** Expiration time as the server sends it (ISO 8601, GMT). */
    public String expiration;

    /**
     * The static accessors take the config as an argument; a null config throws
     * NullPointerException.
     */
    public static String getAccessKeyId(StsConfig config) {
        return config.accessKeyId;
    }

    public static String getAccessKeySecret(StsConfig config) {
        return config.accessKeySecret;
    }

    public static String getSecurityToken(StsConfig config) {
        return config.securityToken;
    }

    public static String getExpiration(StsConfig config) {
        return config.expiration;
    }
}
