/*
 * Null-safe emptiness checks for collections, maps and arrays, where null counts as empty.
 */
package com.minevo.xchat_android_library.utils;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {

    /** True for null or an empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
