/*
 * Exposes the build's distribution channel through the BasicConfig singleton.
 */
package com.minevo.xchat_android_library.utils;

import com.minevo.xchat_android_library.utils.config.BasicConfig;

public class ChannelUtils {

    /** The distribution channel of this build, as BasicConfig holds it. */
    public static String getChannel() {
        return BasicConfig.INSTANCE.getChannel();
    }
}
