/*
 * Encrypts and decrypts UTF-8 text with DES under the fixed KEY, carrying the cipher bytes as
 * Base64. Both directions rebuild the key and the cipher on every call, so the methods share no
 * mutable state between calls. Null input passes through as null, and failures are wrapped in
 * unchecked exceptions.
 */
package com.minevo.xchat_android_library.utils.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of UTF-8 text, carried as Base64 without line breaks. Used for
 * passwords sent to the server and for the face list the server sends.
 */
public class Base64DesUtils {

    /** The shared DES key; only its first 8 bytes are used. */
    public static final String KEY = "xchat_lib_des_key";

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private static SecretKey secretKey() throws Exception {
        // DESKeySpec takes the first 8 bytes of the array and throws InvalidKeyException when
        // there are fewer than 8.
        DESKeySpec spec = new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8));
        return SecretKeyFactory.getInstance("DES").generateSecret(spec);
    }

    public static String encrypt(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey());
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line. For example, 5 bytes of text pad to one 8-byte
            // block, which becomes 12 Base64 characters.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Encryption failures are reported as IllegalStateException, unlike decryption
            // failures.
            throw new IllegalStateException("DES encryption failed", e);
        }
    }

    /**
     * @throws IllegalArgumentException when the text is not Base64 of DES data made with KEY
     */
    public static String decrypt(String encryptedText) {
        if (encryptedText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey());
            // Bad Base64, wrong padding or a damaged block all end in the catch below and come out
            // as IllegalArgumentException.
            byte[] decrypted = cipher.doFinal(Base64.decode(encryptedText, Base64.DEFAULT));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("DES decryption failed", e);
        }
    }
}
