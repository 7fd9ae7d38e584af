// Stand-in for the Aliyun SLS Android SDK's debug-log switch (known to the app as d.a(): turn
// the SDK's logging on).
package com.aliyun.sls.android.sdk;

public class d {

    private static volatile boolean enabled;

    public static void a() {
        // Only sets a flag; nothing is printed.
        enabled = true;
    }

    static boolean isEnabled() {
        return enabled;
    }
}
