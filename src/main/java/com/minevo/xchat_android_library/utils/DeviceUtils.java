/*
 * Returns one device id per install and caches it both in a static field and in a private
 * preferences file, so later calls and later launches get the same value. The lookup goes from
 * memory to preferences to ANDROID_ID. A random UUID is used when ANDROID_ID is empty or equals
 * the known broken value.
 */
package com.minevo.xchat_android_library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

    private static final String PREF_NAME = "device_info";
    private static final String KEY_DEVICE_ID = "device_id";
    /** The value some old devices return for every unit. */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    /**
     * Memory cache filled on the first call; the method is synchronized so two threads cannot race
     * to store different ids.
     */
    private static String deviceId;

    /**
     * A stable id of this device: ANDROID_ID, or a random id made once and kept in the app's
     * preferences when ANDROID_ID is missing.
     */
    public static synchronized String getDeviceId(Context context) {
        if (deviceId != null) {
            return deviceId;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String stored = preferences.getString(KEY_DEVICE_ID, null);
        if (!TextUtils.isEmpty(stored)) {
            deviceId = stored;
            return deviceId;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId) || BROKEN_ANDROID_ID.equals(androidId)) {
            // The dashes are removed, so a generated id is 32 hex characters.
            androidId = UUID.randomUUID().toString().replace("-", "");
        }
        // The id is stored before it is returned, so a generated UUID survives restarts; apply
        // writes to disk asynchronously.
        preferences.edit().putString(KEY_DEVICE_ID, androidId).apply();
        deviceId = androidId;
        return deviceId;
    }
}
