/*
 * Holds a static default for ModuleProxy.filterMessage that hands back the given list unchanged.
 */
package com.minevo.xchat_android_core.im;

import java.util.List;

public final class ModuleProxyDefaults {

    // filterMessage 的默认实现：原样返回消息列表
    public static List filterMessage(ModuleProxy _this, List messages) {
        return messages;
    }

}
