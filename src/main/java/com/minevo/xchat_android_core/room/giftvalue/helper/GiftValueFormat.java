/*
 * Formats a gift value. Values below 1,000,000 stay plain digits, and 1,234,567 becomes 123万. From
 * 100,000,000 up it gives a fixed capped string.
 */
package com.minevo.xchat_android_core.room.giftvalue.helper;

public class GiftValueFormat {

    public static String longToString(long value) {
        if (value < 1_000_000L) {
            return String.valueOf(value);
        } else if (value >= 100_000_000L) {
            return "9999万+";
        } else {
            return (value / 10_000L) + "万";
        }
    }
}
