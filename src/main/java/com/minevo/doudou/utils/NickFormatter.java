/*
 * Trims the nick first, then counts and cuts by code points rather than chars, so a character
 * outside the BMP, such as an emoji, is never split in half.
 */
package com.minevo.doudou.utils;

/**
 * Shortens nicks for places with little room: at most {@link #MAX_LENGTH} characters, longer ones
 * cut with "…"; null gives "".
 */
public final class NickFormatter {

    public static final int MAX_LENGTH = 8;

    private NickFormatter() {
    }

    public static String format(String nick) {
        return format(nick, MAX_LENGTH);
    }

    public static String format(String nick, int maxLength) {
        if (nick == null) {
            return "";
        }
        String trimmed = nick.trim();
        if (trimmed.codePointCount(0, trimmed.length()) <= maxLength) {
            return trimmed;
        }
        // For "  abcdefghij " with max 8, trimming leaves 10 code points, the cut falls after the
        // eighth, and the result is "abcdefgh…".
        int end = trimmed.offsetByCodePoints(0, maxLength);
        return trimmed.substring(0, end) + "…";
    }

    public static String formatNick(String nick) {
        return format(nick);
    }
}
