// Stand-in for the LinkedME deep-link SDK: the device id the LinkedME server handed out,
// kept in the app's shared preferences.
package com.microquation.linkedme.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {

    private static final String PREFS = "linkedme_session";
    private static final String KEY_DEVICE_ID = "device_id";
    private static SessionStore instance;

    private final SharedPreferences prefs;

    private SessionStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SessionStore getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new SessionStore(app != null ? app : context);
        }
        return instance;
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString(KEY_DEVICE_ID, deviceId == null ? "" : deviceId).apply();
    }

    public String getDeviceId() {
        return prefs.getString(KEY_DEVICE_ID, "");
    }
}
