/*
 * Static helper that turns an int into its decimal string.
 */
package com.minevo.doudou.avroom.fragment;

public class NumberFormatUtil {

    /**
     * 将int类型的数字转为String类型的
     */
    public static String intToString(int num) {
        return String.valueOf(num);
    }
}
