// Stand-in for the NetEase NIM UIKit: small string helpers.
package com.netease.nim.uikit.common.util.string;

public class StringUtil {

    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }

    /**
     * Length in display units: an ASCII character counts 1, any other character counts 2.
     */
    public static int counterChars(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            int c = str.charAt(i);
            if (c > 0 && c < 127) {
                count += 1;
            } else {
                count += 2;
            }
        }
        return count;
    }
}
