/*
 * Unchecked exception carrying a message and a numeric code; getCode returns -1 when the
 * one-argument constructor was used, as for RxHelper's null-envelope error.
 */
package com.minevo.xchat_android_core.utils.net;

/**
 * A call the server answered with a failure code: carries the server's message and code.
 */
public class ServerException extends RuntimeException {

    private final int code;

    public ServerException(String message) {
        this(message, -1);
    }

    public ServerException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
