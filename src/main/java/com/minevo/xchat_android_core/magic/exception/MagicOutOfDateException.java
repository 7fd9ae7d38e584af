/*
 * A Throwable carrying a message plus a fixed code constant. It extends Throwable directly, so
 * catch (Exception e) does not catch it.
 */
package com.minevo.xchat_android_core.magic.exception;

public class MagicOutOfDateException extends Throwable {

    public static final int code = 8000;

    public MagicOutOfDateException(String message) {
        super(message);
    }
}
