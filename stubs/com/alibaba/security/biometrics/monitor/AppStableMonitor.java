// Stand-in for the Alibaba face-liveness SDK's stability monitor: keeps an in-memory log of the
// messages and of the monitor being started and destroyed (printed to logcat in debug mode).
package com.alibaba.security.biometrics.monitor;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppStableMonitor {

    private static final String TAG = "AppStableMonitor";
    private static final int MAX_ENTRIES = 500;

    private static volatile boolean debug;
    private static volatile boolean monitoring;
    private static final List<String> ENTRIES = new ArrayList<>();

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String message, String token, String extra) {
        add(message + " token:" + token + " extra:" + extra);
    }

    public static void startCrashMonitor() {
        monitoring = true;
        add("crash monitor started");
    }

    public static void destroyMonitor() {
        monitoring = false;
        add("monitor destroyed");
    }

    public static boolean isMonitoring() {
        return monitoring;
    }

    public static List<String> getEntries() {
        synchronized (ENTRIES) {
            return new ArrayList<>(ENTRIES);
        }
    }

    private static void add(String entry) {
        synchronized (ENTRIES) {
            if (ENTRIES.size() >= MAX_ENTRIES) {
                ENTRIES.remove(0);
            }
            ENTRIES.add(entry);
        }
        if (debug) {
            Log.d(TAG, entry);
        }
    }
}
