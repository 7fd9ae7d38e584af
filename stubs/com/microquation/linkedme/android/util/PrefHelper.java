// Stand-in for the LinkedME deep-link SDK's preference store: link state, identity and device
// values kept in the app's shared preferences.
package com.microquation.linkedme.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {

    private static final String PREFS = "linkedme_prefs";
    private static PrefHelper instance;

    private final SharedPreferences prefs;
    private String link = "";

    private PrefHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PrefHelper getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new PrefHelper(app != null ? app : context);
        }
        return instance;
    }

    private String getString(String key) {
        return prefs.getString(key, "");
    }

    private void setString(String key, String value) {
        prefs.edit().putString(key, value == null ? "" : value).apply();
    }

    public String getImei() {
        return getString("imei");
    }

    public void setImei(String imei) {
        setString("imei", imei);
    }

    /** Device fingerprint id; null until the server gave one. */
    public String getDfId() {
        String v = getString("df_id");
        return v.isEmpty() ? null : v;
    }

    /** Identity id; null until the server gave one. */
    public String getIdentityId() {
        String v = getString("identity_id");
        return v.isEmpty() ? null : v;
    }

    public void setIdentity(String identity) {
        setString("identity", identity);
    }

    public String getIdentity() {
        return getString("identity");
    }

    /** 1 = this launch may be attributed to a clicked link (the default). */
    public int getReferrable() {
        return prefs.getInt("referrable", 1);
    }

    public void setReferrable(int referrable) {
        prefs.edit().putInt("referrable", referrable).apply();
    }

    /** URI of the intent that opened the app; never null. */
    public String getExternalUri() {
        return getString("external_uri");
    }

    public void setExternalUri(String uri) {
        setString("external_uri", uri);
    }

    public String getLinkClickId() {
        return getString("link_click_id");
    }

    public void setLinkClickId(String id) {
        setString("link_click_id", id);
    }

    public void setPreviousLink(String link) {
        setString("previous_link", link);
    }

    public void setAppLink(String link) {
        setString("app_link", link);
    }

    public void setDeepLink(String link) {
        setString("deep_link", link);
    }

    public void setCloseEnabled(boolean enabled) {
        prefs.edit().putBoolean("close_enabled", enabled).apply();
    }

    public boolean isCloseEnabled() {
        return prefs.getBoolean("close_enabled", false);
    }

    public void setParams(String params) {
        setString("params", params);
    }

    public String getParams() {
        return getString("params");
    }

    public void setFirstSessionData(String data) {
        setString("first_session_data", data);
    }

    public String getFirstSessionData() {
        return getString("first_session_data");
    }

    /** Link from the last install answer; stored by persistLink. */
    public void setLink(String link) {
        this.link = link == null ? "" : link;
    }

    public void persistLink() {
        setString("link", link);
    }

    /** Writes pending values at once. */
    public void persistState() {
        prefs.edit().commit();
    }
}
