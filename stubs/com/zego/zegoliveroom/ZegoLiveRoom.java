// Stand-in for the Zego live-room SDK: the static engine settings (test environment flag and
// "key=value" config strings); no audio engine exists behind them.
package com.zego.zegoliveroom;

import java.util.HashMap;
import java.util.Map;

public class ZegoLiveRoom {

    private static volatile boolean testEnv;
    private static final Map<String, String> CONFIG = new HashMap<>();

    public static void setTestEnv(boolean useTestEnv) {
        testEnv = useTestEnv;
    }

    /** Takes "key=value"; a string without "=" sets the key to an empty value. */
    public static void setConfig(String config) {
        if (config == null) {
            return;
        }
        int eq = config.indexOf('=');
        String key = eq < 0 ? config.trim() : config.substring(0, eq).trim();
        String value = eq < 0 ? "" : config.substring(eq + 1).trim();
        synchronized (CONFIG) {
            CONFIG.put(key, value);
        }
    }

    static boolean isTestEnv() {
        return testEnv;
    }

    static String getConfig(String key) {
        synchronized (CONFIG) {
            return CONFIG.get(key);
        }
    }
}
