/*
 * Reads the active network from ConnectivityManager through one private helper, then derives
 * availability, Wi-Fi state and a short type name from it. Separately, it walks the network
 * interfaces to find an IPv4 address. A null context, manager or active network gives the
 * no-network answer in every query, so callers need no null checks.
 */
package com.minevo.xchat_android_library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state through ConnectivityManager, and the device's own IPv4 address.
 */
public class NetworkUtils {

    /**
     * These strings are the only values getNetTypeName returns, and callers compare against them.
     */
    public static final String NET_TYPE_NONE = "none";
    public static final String NET_TYPE_WIFI = "wifi";
    public static final String NET_TYPE_2G = "2g";
    public static final String NET_TYPE_3G = "3g";
    public static final String NET_TYPE_4G = "4g";
    public static final String NET_TYPE_5G = "5g";
    public static final String NET_TYPE_MOBILE = "mobile";
    public static final String NET_TYPE_OTHER = "other";

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        // The application context is used, so the lookup does not depend on which kind of context
        // the caller passes.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when a network is connected (or connecting). */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is still connecting also counts, so this can be true before traffic can
        // flow; isNetworkConnected is the stricter check.
        return info != null && info.isConnectedOrConnecting();
    }

    /** True when a network is connected. */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The kind of the current network: "wifi", "2g", "3g", "4g", "5g", "mobile", "other" or
     * "none".
     */
    public static String getNetTypeName(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A disconnected network maps to none before its type is examined.
        if (info == null || !info.isConnected()) {
            return NET_TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_TYPE_WIFI;
        }
        // Any type that is neither Wi-Fi nor mobile, such as ethernet, is reported as other.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_TYPE_OTHER;
        }
        // Mobile subtypes are grouped by generation. For example, NETWORK_TYPE_HSPA gives 3g,
        // while any subtype not listed, including unknown, gives mobile.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NET_TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_TYPE_5G;
            default:
                return NET_TYPE_MOBILE;
        }
    }

    /** The device's IPv4 address on its active interface, or "127.0.0.1" when it has none. */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces are visited in the order the system lists them. The first non-loopback
            // IPv4 address on the first interface that is up wins, and IPv6 addresses are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Returned both when nothing matched and when an exception ended the search, so callers
        // cannot tell these cases apart.
        return "127.0.0.1";
    }

    /** The address the payment requests report for the client; the same as getIpAddress. */
    public static String getClientIp(Context context) {
        // The context is passed through even though getIpAddress does not use it.
        return getIpAddress(context);
    }
}
