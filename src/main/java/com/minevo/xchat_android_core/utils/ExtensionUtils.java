/*
 * Adds the user's level badge URLs under the keys experUrl and charmUrl to a message extension map
 * and returns that same map.
 */
package com.minevo.xchat_android_core.utils;

import com.minevo.xchat_android_core.level.UserLevelVo;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills the extension that goes with the user's chat room messages and member entry: the level
 * badges the message list shows beside the nick.
 */
public final class ExtensionUtils {

    private ExtensionUtils() {
    }

    public static Map<String, Object> setupExtension(Map<String, Object> extension, UserInfo userInfo) {
        // A null map is replaced by a new one, so callers must use the return value rather than
        // their argument.
        if (extension == null) {
            extension = new HashMap<>();
        }
        if (userInfo == null) {
            return extension;
        }
        UserLevelVo levelVo = userInfo.getUserLevelVo();
        // Only non-null URLs are written; with no level data the map comes back unchanged and
        // keeps any earlier values for these keys.
        if (levelVo != null) {
            if (levelVo.getExperUrl() != null) {
                extension.put("experUrl", levelVo.getExperUrl());
            }
            if (levelVo.getCharmUrl() != null) {
                extension.put("charmUrl", levelVo.getCharmUrl());
            }
        }
        return extension;
    }
}
