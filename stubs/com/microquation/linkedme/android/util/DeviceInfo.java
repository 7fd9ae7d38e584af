// Stand-in for the LinkedME deep-link SDK's device snapshot: values read from the platform
// (Build, Settings, package info, display, network interfaces). Identifiers that need a
// privileged permission (IMEI, IMSI, serial, MAC) are "" as the platform answers then.
package com.microquation.linkedme.android.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceInfo {

    /** Clipboard text of this form carries the id of the browser the link was clicked in. */
    private static final String BROWSER_ID_PREFIX = "lkme:";

    private final Context context;

    public DeviceInfo(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public String getImei() {
        return "";
    }

    public String getImsi() {
        return "";
    }

    public String getMacAddress() {
        return "";
    }

    public String getSerialNumber() {
        return "";
    }

    public String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getDeviceName() {
        return Build.DEVICE == null ? "" : Build.DEVICE;
    }

    public String getFingerprint() {
        return Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
    }

    public String getBrand() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public String getOs() {
        return "Android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public int getOsVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public boolean hasBluetooth() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)
                || BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean hasNfc() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    public boolean hasSim() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public String getCarrier() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** First non-loopback IPv4 address of the device, or "". */
    public String getLocalIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no interface readable
        }
        return "";
    }

    /** Limit-ad-tracking value: 1 since no advertising id service is present. */
    public int getLatVal() {
        return 1;
    }

    /** No advertising id service is present. */
    public String getGoogleAdvertisingId() {
        return null;
    }

    public String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** 1 when the app was updated since install (or, with countSdk false, 0). */
    public int getSdkUpdate(boolean countSdk) {
        PackageInfo info = packageInfo();
        if (!countSdk || info == null) {
            return 0;
        }
        return info.lastUpdateTime > info.firstInstallTime ? 1 : 0;
    }

    /** 1 when the OS was updated after the app was installed. */
    public int getDeviceUpdate() {
        PackageInfo info = packageInfo();
        return info != null && Build.TIME > info.firstInstallTime ? 1 : 0;
    }

    /** Browser id from the clipboard ("lkme:<id>"), or null. */
    public String getBrowserIdentityId() {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null || !cm.hasPrimaryClip()) {
                return null;
            }
            ClipData clip = cm.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return null;
            }
            String text = clip.getItemAt(0).getText().toString();
            return text.startsWith(BROWSER_ID_PREFIX) ? text.substring(BROWSER_ID_PREFIX.length()) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
