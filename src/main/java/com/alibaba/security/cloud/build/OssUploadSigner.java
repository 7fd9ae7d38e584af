/*
 * Pairs an uploader with an STS credential provider built from its upload token, whose keys go to
 * the superclass.
 */
package com.alibaba.security.cloud.build;

/**
 * Signs the storage uploads of an uploader with the credentials of its upload token.
 */
public class OssUploadSigner extends StsCredentialProvider {
    public final OssUploader uploader;

    public OssUploadSigner(OssUploader uploader, UploadToken token) {
        super(token);
        this.uploader = uploader;
    }
}
