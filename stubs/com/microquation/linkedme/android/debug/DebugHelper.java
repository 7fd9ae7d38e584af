// Stand-in for the LinkedME deep-link SDK: debug switch and debug logging.
package com.microquation.linkedme.android.debug;

import android.util.Log;

public class DebugHelper {

    private static final String TAG = "LinkedME";
    private static volatile boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void log(String message) {
        if (debug) {
            Log.i(TAG, String.valueOf(message));
        }
    }
}
