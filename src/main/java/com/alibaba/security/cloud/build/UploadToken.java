/*
 * Adds bucket, folder and endpoint to the STS credentials, so one object describes a whole upload
 * target.
 */
package com.alibaba.security.cloud.build;

/**
 * Where captured images go: the storage bucket, the folder (path) inside it and the storage
 * endpoint, with the credentials to write there.
 */
public class UploadToken extends StsConfig {
    public String bucket;
    public String path;
    public String endPoint;
}
