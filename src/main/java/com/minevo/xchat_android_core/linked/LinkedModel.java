/*
 * Process-wide singleton, created lazily by its holder class, that stores one LinkedInfo. The
 * field is volatile so a value set on one thread is seen on the others, and setting null clears
 * it.
 */
package com.minevo.xchat_android_core.linked;

import com.minevo.xchat_android_core.linked.bean.LinkedInfo;

/**
 * Holds the parameters of the deep link the app was installed or opened through: the channel
 * sent with sign-up and third-party login, and (type "2") a room to enter once the main screen is
 * ready. The main screen clears it after use.
 */
public class LinkedModel {

    private volatile LinkedInfo linkedInfo;

    private static final class Helper {
        private static final LinkedModel INSTANCE = new LinkedModel();
    }

    public static LinkedModel get() {
        return Helper.INSTANCE;
    }

    private LinkedModel() {
    }

    public LinkedInfo getLinkedInfo() {
        return linkedInfo;
    }

    public void setLinkedInfo(LinkedInfo linkedInfo) {
        this.linkedInfo = linkedInfo;
    }
}
