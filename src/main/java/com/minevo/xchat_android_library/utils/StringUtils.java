/*
 * Holds a null-safe emptiness check and a joiner that turns any iterable into one string.
 */
package com.minevo.xchat_android_library.utils;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The items' texts joined with the separator; "" for null or no items. */
    public static String join(Iterable<?> items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        // The separator goes before every item except the first, so [1, 2, 3] with ", " gives "1,
        // 2, 3"; a null item is appended as "null".
        for (Object item : items) {
            if (!first) {
                builder.append(separator);
            }
            builder.append(item);
            first = false;
        }
        return builder.toString();
    }
}
