/*
 * Static, mutable SDK identity strings; each is null until init assigns it.
 */
package com.alibaba.security.cloud.build;

/**
 * Name, version, vendor and build of the verification SDK, set once at init and sent to the web
 * page with the app info.
 */
public class SdkVersion {
    public static String name;
    public static String version;
    public static String vendor;
    public static String build;
}
