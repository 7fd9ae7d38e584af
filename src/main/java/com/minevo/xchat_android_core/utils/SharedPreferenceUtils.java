/*
 * Reads and writes one private SharedPreferences file of the application context: two exchange
 * rates kept as doubles, and loose keys written through put and read back by type. Every call
 * looks the file up again through prefs(), and every write uses apply(), which updates the
 * in-memory values at once and writes the file in the background.
 */
package com.minevo.xchat_android_core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.minevo.xchat_android_library.utils.config.BasicConfig;

/**
 * The app's own small settings file: the exchange rates the server sent at start, and flags.
 */
public final class SharedPreferenceUtils {

    private static final String FILE = "xchat_core_prefs";
    private static final String KEY_EXCHANGE_RATE = "exchange_rate";
    private static final String KEY_EXCHANGE_GOLD_RATE = "exchange_gold_rate";

    private SharedPreferenceUtils() {
    }

    private static SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Gold got for one diamond. */
    public static double getExchangeRate() {
        // SharedPreferences has no double type, so the rate is kept as its IEEE bit pattern in a
        // long; an absent key yields the bits of 0, read back as 0.0.
        return Double.longBitsToDouble(prefs().getLong(KEY_EXCHANGE_RATE, Double.doubleToLongBits(0)));
    }

    public static void setExchangeRate(double rate) {
        prefs().edit().putLong(KEY_EXCHANGE_RATE, Double.doubleToLongBits(rate)).apply();
    }

    public static double getExchangeGoldRate() {
        return Double.longBitsToDouble(prefs().getLong(KEY_EXCHANGE_GOLD_RATE, Double.doubleToLongBits(0)));
    }

    public static void setExchangeGoldRate(double rate) {
        prefs().edit().putLong(KEY_EXCHANGE_GOLD_RATE, Double.doubleToLongBits(rate)).apply();
    }

    /** Stores a String, Boolean, Integer, Long or Float (anything else as its text). */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // A null value removes the key, so a later getString or getBoolean returns the caller's
        // default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Double and any other type land here as text, so a Double must be read back with
            // getString and parsed.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * As with SharedPreferences itself, a key holding a value of another type throws
     * ClassCastException here.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }
}
