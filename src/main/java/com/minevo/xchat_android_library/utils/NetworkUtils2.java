/*
 * Reads carrier, connection type and device model for reporting. Each value comes from a platform
 * service or the Build constants, with a fallback instead of null.
 */
package com.minevo.xchat_android_library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device and carrier facts reported to the web pages and statistics.
 */
public class NetworkUtils2 {

    /** The SIM operator code (MCC+MNC, e.g. "46000"), or "" when unknown. */
    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        // Empty when there is no TelephonyManager or the operator is unknown.
        return operator == null ? "" : operator;
    }

    /**
     * The ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE, ...), or -1 with
     * no network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also gives -1, so -1 means there is no usable
        // connection.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** Maker and model, e.g. "Xiaomi MI 8". */
    public static String getPhoneModel() {
        // Unlike getModel, this puts the manufacturer before the model, joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
