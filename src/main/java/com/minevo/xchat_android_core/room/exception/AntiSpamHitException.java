/*
 * A checked exception signalling that anti-spam filtering refused a message, optionally carrying a
 * numeric code.
 */
package com.minevo.xchat_android_core.room.exception;

/**
 * A message was refused by the anti-spam filter.
 */
public class AntiSpamHitException extends Exception {
    private int code;

    public AntiSpamHitException(String message) {
        super(message);
    }

    /**
     * Only this constructor sets code; the message constructor leaves it at 0.
     */
    public AntiSpamHitException(int code) {
        super("anti-spam hit: " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
