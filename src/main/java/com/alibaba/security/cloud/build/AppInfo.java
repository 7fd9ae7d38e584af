/*
 * Plain data holder that AppUtils.getAppInfo fills and CameraModule sends in its start body; only
 * versionTag has a setter.
 */
package com.alibaba.security.cloud.build;

/**
 * The host app and SDK as described to the verification web page ("appInfo").
 */
public class AppInfo {
    public String appName;
    public String appVersion;
    public String sdkName;
    public String sdkVersion;
    public String sdkBuild;
    public String versionTag;

    public void setVersionTag(String versionTag) {
        this.versionTag = versionTag;
    }
}
