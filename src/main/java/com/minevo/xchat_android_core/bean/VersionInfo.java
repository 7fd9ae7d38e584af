/*
 * Mutable holder for a version check answer: a status code, a version string, a download URL and
 * the update text.
 */
package com.minevo.xchat_android_core.bean;

/**
 * Answer of the version check; status tells whether an update is available or required.
 */
public class VersionInfo {
    /**
     * What each status value means is decided by the callers; it reads 0 until set.
     */
    private int status;
    private String version;
    /**
     * Kept as a plain string; no URL parsing or check happens here.
     */
    private String downloadUrl;
    private String updateContent;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }
}
