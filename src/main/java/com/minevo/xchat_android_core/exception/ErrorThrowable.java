/*
 * Throwable that carries error text, with two string code constants and an empty marker
 * annotation, ErrorStr, on message parameters; it adds nothing beyond Throwable's constructors.
 */
package com.minevo.xchat_android_core.exception;

public class ErrorThrowable extends Throwable {
    public static final String ACCOUNT_NULL_ERROR = "500100";
    public static final String ROOM_INFO_NULL_ERROR = "50012";

    public @interface ErrorStr {

    }

    public ErrorThrowable(@ErrorStr String message) {
        super(message);
    }

    public ErrorThrowable(@ErrorStr String message, Throwable cause) {
        super(message, cause);
    }

    public ErrorThrowable(Throwable cause) {
        super(cause);
    }

}
