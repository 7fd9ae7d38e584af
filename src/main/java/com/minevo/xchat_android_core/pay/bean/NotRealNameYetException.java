/*
 * A checked exception carrying the server's message plus a numeric code. Callers catch it apart
 * from other failures and can read the code through getCode.
 */
package com.minevo.xchat_android_core.pay.bean;

/**
 * The server refused a payment or withdrawal because the user has not verified his real name yet.
 */
public class NotRealNameYetException extends Exception {
    /**
     * The code passed in by whoever throws this. It is kept apart from the message and read back
     * unchanged through getCode.
     */
    private int code;

    public NotRealNameYetException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
