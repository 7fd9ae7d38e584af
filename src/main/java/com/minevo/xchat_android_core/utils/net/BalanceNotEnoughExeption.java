/*
 * A ServerException whose code is always 2103, created by RxHelper.toException for envelopes with
 * that code.
 */
package com.minevo.xchat_android_core.utils.net;

/**
 * The server refused a purchase or gift because the user's gold is not enough (code 2103).
 */
public class BalanceNotEnoughExeption extends ServerException {

    public static final int CODE = 2103;

    public BalanceNotEnoughExeption(String message) {
        super(message, CODE);
    }
}
