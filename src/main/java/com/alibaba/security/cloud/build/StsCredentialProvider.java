/*
 * Gives the OSS client STS credentials by building a federation token from the access key id,
 * secret, security token and expiration held in an StsConfig.
 */
package com.alibaba.security.cloud.build;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

public class StsCredentialProvider extends OSSFederationCredentialProvider {

    public final StsConfig credentials;

    public StsCredentialProvider(StsConfig credentials) {
        super();
        this.credentials = credentials;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        // A new token is built on every call from the config's current values.
        return new OSSFederationToken(StsConfig.getAccessKeyId(credentials), StsConfig.getAccessKeySecret(credentials),
                StsConfig.getSecurityToken(credentials), StsConfig.getExpiration(credentials));
    }


}
