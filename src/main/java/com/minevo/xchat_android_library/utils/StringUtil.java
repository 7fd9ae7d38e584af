/*
 * Null-safe emptiness check; text made only of whitespace counts as not empty.
 */
package com.minevo.xchat_android_library.utils;

public class StringUtil {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
