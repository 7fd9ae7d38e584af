/*
 * Lazily creates one wrapper around a private SharedPreferences file and offers int reads and
 * asynchronous int writes. The instance is built from BasicConfig's app context on the first
 * get(), so BasicConfig.setAppContext must have run before that.
 */
package com.minevo.xchat_android_library.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.minevo.xchat_android_library.utils.config.BasicConfig;

/**
 * The app's shared key-value settings, kept in one SharedPreferences file of the application
 * context held by BasicConfig.
 */
public class PreferenceStore {

    private static final String PREF_NAME = "xchat_preference";

    /**
     * volatile makes the double-checked locking in get() hand a fully built instance to other
     * threads.
     */
    private static volatile PreferenceStore instance;

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceStore get() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    // Needs a non-null app context at this moment; the instance is then kept for
                    // the rest of the process.
                    instance = new PreferenceStore(BasicConfig.INSTANCE.getAppContext());
                }
            }
        }
        return instance;
    }

    public static PreferenceStore getInstance() {
        return get();
    }

    /** The stored int, or 0 when the key is absent. */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void put(String key, int value) {
        // apply returns at once and writes to disk later, while reads in this process already see
        // the new value.
        preferences.edit().putInt(key, value).apply();
    }
}
