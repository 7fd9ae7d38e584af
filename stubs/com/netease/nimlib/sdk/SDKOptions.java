// Stand-in for the NetEase NIM SDK: init options (kept as given).
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
