/*
 * Checks the active network through ConnectivityManager, answering false for a null context, a
 * missing service or no active network.
 */
package com.minevo.xchat_android_core.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a network connection right now.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isNetAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting yields false, because isConnected must
        // also hold.
        return info != null && info.isConnected();
    }

    public static boolean getNetworkConnectionStatus(Context context) {
        return isNetAvailable(context);
    }
}
