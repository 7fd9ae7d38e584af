// Stand-in for the Aliyun SLS Android SDK's STS token credential provider (access key id,
// secret and security token).
package com.aliyun.sls.android.sdk.e.i;

public class e {

    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;

    public e(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
