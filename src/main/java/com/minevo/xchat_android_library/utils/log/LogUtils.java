/*
 * Wraps android.util.Log at four levels. Before logging, the private tag helper turns whatever is
 * passed as the tag into a text tag.
 */
package com.minevo.xchat_android_library.utils.log;

import android.util.Log;

/**
 * Logging with a tag taken from an object (its class's simple name) or given as text.
 */
public class LogUtils {

    private static String tag(Object tag) {
        if (tag == null) {
            return "LogUtils";
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        // A Class is used directly, so passing Foo.class and passing a Foo instance both give the
        // tag "Foo".
        Class<?> c = tag instanceof Class ? (Class<?>) tag : tag.getClass();
        String name = c.getSimpleName();
        // Anonymous classes have an empty simple name, so their full binary name, such as Outer$1
        // with its package, is used instead.
        return name.isEmpty() ? c.getName() : name;
    }

    public static void log(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void info(Object tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void warn(Object tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void error(Object tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void error(Object tag, Throwable throwable) {
        // A null throwable or a null message logs the text "null"; a non-null throwable also adds
        // its stack trace.
        Log.e(tag(tag), String.valueOf(throwable == null ? null : throwable.getMessage()), throwable);
    }
}
