/*
 * Exposes the installed app's version name by delegating to BasicConfig.
 */
package com.minevo.xchat_android_library.utils;

import android.content.Context;

import com.minevo.xchat_android_library.utils.config.BasicConfig;

public class AppInfoUtils {

    /** The versionName of the installed package, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        return BasicConfig.getLocalVersionName(context);
    }
}
