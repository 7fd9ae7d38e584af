// Stand-in for the Alibaba face-liveness SDK's string helper.
package com.alibaba.security.biometrics.service.util;

public class StringUtil {

    public static final String EMPTY = "";

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Lower-case hex of the bytes; "" for null. */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return EMPTY;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
