/*
 * Checked exception whose message is the given reason and which also keeps a long date passed
 * alongside it.
 */
package com.minevo.xchat_android_core.auth.exception;

/**
 * Login refused because the account is banned; date is the end of the ban in epoch milliseconds.
 */
public class BanAccountException extends Exception {
    private long date;

    public BanAccountException(String reason, long date) {
        super(reason);
        this.date = date;
    }

    public long getDate() {
        return date;
    }
}
