/*
 * Gates debug and error logging, both under one tag, on a global enabled flag that
 * RetrofitClient's builder sets.
 */
package com.minevo.xchat_android_library.net.util;

import android.util.Log;

/**
 * des:提供可控制行为的日志打印方法
 */
public class LogUtils {

    public static boolean enabled = false;

    public static void logDebug(String msg, Object... args){
        if(enabled){
            // The message always goes through String.format, even with no args, so a literal
            // percent sign must be written as %%.
            Log.d("RxNet_LOG", String.format(msg, args));
        }
    }

    public static void logError(String msg, Object... args){
        if(enabled){
            Log.e("RxNet_LOG", String.format(msg, args));
        }
    }
}
