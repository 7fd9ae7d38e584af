/*
 * Answers gift questions from the start-up settings cached by InitialModel.
 */
package com.minevo.xchat_android_core.utils;

import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.initial.bean.InitInfo;

/**
 * Questions answered from the start-up settings the server sent (InitInfo).
 */
public final class InitialUtils {

    private InitialUtils() {
    }

    /** Whether the gift is the red packet gift. */
    public static boolean isRedBag(int giftId) {
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        // False when no settings are cached or the red packet gift id is 0, so gift id 0 never
        // counts as a red packet.
        return initInfo != null && initInfo.getRedPacketGiftId() != 0 && initInfo.getRedPacketGiftId() == giftId;
    }
}
