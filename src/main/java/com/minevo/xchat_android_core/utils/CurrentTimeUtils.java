/*
 * Keeps the offset between a server timestamp and the device clock, so later reads follow the
 * server's clock.
 */
package com.minevo.xchat_android_core.utils;

/**
 * The server's clock as seen from this device: {@link #initTime(long)} records the difference
 * between a server timestamp and the local clock, {@link #getCurrentTime()} applies it.
 */
public final class CurrentTimeUtils {

    private static volatile long offset;

    private CurrentTimeUtils() {
    }

    /** Takes a server timestamp (ms); 0 or less leaves the local clock as it is. */
    public static void initTime(long serverTime) {
        if (serverTime > 0) {
            // Example: the server sends 1_000_500 while the device reads 1_000_000, so offset is
            // 500 and getCurrentTime adds 500 ms until the next initTime.
            offset = serverTime - System.currentTimeMillis();
        }
    }

    /** The current time (ms) by the server's clock. */
    public static long getCurrentTime() {
        return System.currentTimeMillis() + offset;
    }
}
