// Stand-in for the Alibaba face-liveness SDK's native library. The native code is not here, so
// the version tag names this stand-in; it is tied to the token it was asked for.
package com.alibaba.security.biometrics.jni;

public class ALBiometricsJni {

    private static final String VERSION = "standin-1.0";

    public static String getVersionTag(String token) {
        String t = token == null ? "" : token;
        return VERSION + ":" + Integer.toHexString(t.hashCode());
    }
}
