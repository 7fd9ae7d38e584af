/*
 * Computes the MD5 digest of a file by streaming it through MessageDigest and formats the result
 * as lowercase hex.
 */
package com.minevo.xchat_android_library.utils.encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileMd5Utils {

    /** The MD5 of the file's bytes as 32 lowercase hex digits, or "" when it cannot be read. */
    public static String getFileMd5(String path) {
        // A folder or a missing path gives "" without opening a stream.
        if (path == null || !new File(path).isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff makes the byte non-negative, so -1 formats as "ff" and 10 as
                // "0a". That gives two digits per byte, or 32 for the 16-byte digest.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
