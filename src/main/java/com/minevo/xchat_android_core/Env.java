/*
 * Exposes one shared instance that reports which backend environment applies and starts the URI
 * provider. A stored enum ordinal is honoured only in debuggable builds; every other case falls
 * back to Product.
 */
package com.minevo.xchat_android_core;

import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.preference.PreferenceStore;

public class Env {

    public enum UriSetting {
        Dev,
        Product,
        Test;
    }

    private static final Env mEnv = new Env();

    public static final String PREF_URI_SETTING = "PREF_URI_SETTING";

    public static final String PREF_SVC_SETTING = "PREF_SVC_SETTING";
    public static final String PREF_SVC_BROADCAST_SETTING = "PREF_SVC_BROADCAST_SETTING";


    private Env() {}

    public static Env instance() {
        return mEnv;
    }

    public UriSetting getUriSetting() {
        // Only debuggable builds may override the stored environment
        if (BasicConfig.INSTANCE.isDebuggable()) {
            int ordinal = PreferenceStore.get().getInt(PREF_URI_SETTING, -1);
            // Rejects the -1 default for a missing key and any stored value outside 0..2; for
            // example, 5 falls through to Product.
            if (ordinal > -1 && ordinal < UriSetting.values().length) {
                return UriSetting.values()[ordinal];
            }
        }

        return UriSetting.Product;
    }

    public boolean isUriDev() {
        return getUriSetting() == UriSetting.Dev;
    }

    public void init(String lang) {
        // Always passes Product, whatever getUriSetting would return.
        UriProvider.init(Env.UriSetting.Product,lang);
    }
}
