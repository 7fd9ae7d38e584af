/*
 * A checked exception that carries only the message it is built with.
 */
package com.minevo.xchat_android_core.gift.exception;

/**
 * The gift asked for is no longer on sale.
 */
public class GiftOutOfDateException extends Exception {

    public GiftOutOfDateException(String message) {
        super(message);
    }
}
