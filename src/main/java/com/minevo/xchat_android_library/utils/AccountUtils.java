/*
 * Parses ids and numbers kept as text, turning empty or malformed values into 0 instead of
 * throwing. It also reads dates given either as epoch milliseconds or as date text. The parse and
 * to variants are aliases of toLong and toInt.
 */
package com.minevo.xchat_android_library.utils;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions of account ids and numbers held as strings. A value that cannot be parsed gives 0
 * instead of an exception.
 */
public class AccountUtils {

    public static long toLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            // Surrounding spaces are ignored: " 12 " gives 12, while "12a" or a value outside the
            // long range gives 0.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long parseLong(String value) {
        return toLong(value);
    }

    public static long stringToLong(String value) {
        return toLong(value);
    }

    /** The uid of an account id (NIM accounts are the uid as text). */
    public static long toUid(String account) {
        return toLong(account);
    }

    public static int toInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // A value beyond the int range, such as "3000000000", gives 0, not a truncated value.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInteger(String value) {
        return toInt(value);
    }

    public static int parseInt(String value) {
        return toInt(value);
    }

    /**
     * A time given as milliseconds or as a "yyyy-MM-dd" (optionally with " HH:mm:ss") text; the
     * epoch when it cannot be read.
     */
    public static Date toDate(String value) {
        if (TextUtils.isEmpty(value)) {
            return new Date(0L);
        }
        String text = value.trim();
        // An all-digit text is epoch milliseconds, so "1000" is one second after the epoch. Too
        // many digits for a long give 0, which is the epoch.
        if (text.matches("-?\\d+")) {
            return new Date(toLong(text));
        }
        // The longer pattern is tried first because parse reads only a prefix: "yyyy-MM-dd" would
        // accept a full date-time text and drop its time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                // Parsed in the default time zone.
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return new Date(0L);
    }

    /**
     * Formats with a DecimalFormat pattern such as "0.00", rounding half up.
     */
    public static String formatNumber(double number, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        // HALF_UP rounds exact halves away from zero, so 0.125 with "0.00" gives "0.13".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }
}
