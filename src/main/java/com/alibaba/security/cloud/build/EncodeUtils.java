/*
 * Turns text into Base64. NO_WRAP matters because the default flags add a line break every 76
 * output characters.
 */
package com.alibaba.security.cloud.build;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncodeUtils {

    /** Base64 (no line breaks) of the UTF-8 bytes; null stays null. */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
