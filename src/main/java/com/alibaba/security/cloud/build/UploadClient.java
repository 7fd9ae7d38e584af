package com.alibaba.security.cloud.build;

/**
 * Uploads captured images to file storage.
 */
public abstract class UploadClient {

    /** Uploads the bytes under the object name; the address of the stored object, or "" on failure. */
    public abstract String uploadBytes(String objectName, byte[] bytes);
}
