/*
 * Turns any call error into display text by delegating to RxHelper.getErrorMessage, giving the
 * same messages as the Rx paths, including MSG_UNKNOWN for null.
 */
package com.minevo.xchat_android_core.utils;

import com.minevo.xchat_android_core.utils.net.RxHelper;

/**
 * A readable message for an error of a call made outside the Rx helpers.
 */
public final class OldHttpErrorHandleUtil {

    private OldHttpErrorHandleUtil() {
    }

    public static String handle(Throwable throwable) {
        return RxHelper.getErrorMessage(throwable);
    }
}
