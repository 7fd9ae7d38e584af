// Stand-in for the app's own backend: the server side of the app's DES encoding of passwords,
// sealed parameters and the face list (DES/ECB/PKCS5Padding, Base64 without line breaks), and the
// MD5 signature of sealed parameters.
package com.minevo.backendstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minevo.backendstub.BackendServer.ApiError;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class DesCodec {

    /**
     * The key shared with the app: the same constant as
     * com.minevo.xchat_android_library.utils.encrypt.Base64DesUtils.KEY (only its first 8 bytes are used).
     */
    static final String KEY = "xchat_lib_des_key";

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private DesCodec() {
    }

    private static Cipher cipher(int mode) throws Exception {
        DESKeySpec spec = new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8));
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(spec);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        return cipher;
    }

    static String encrypt(String plain) {
        try {
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sealed);
        } catch (Exception e) {
            throw new IllegalStateException("DES encryption failed", e);
        }
    }

    /** The plain text of an app-encrypted value, or null when it is not one. */
    static String decrypt(String sealed) {
        if (sealed == null) {
            return null;
        }
        try {
            // The app decodes with Base64.DEFAULT, which skips line breaks; the MIME decoder does too.
            byte[] bytes = Base64.getMimeDecoder().decode(sealed.trim());
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** A required encrypted parameter, decrypted; missing answers 400, undecryptable 400 too. */
    static String need(BackendServer.Req r, String name) {
        String plain = decrypt(r.need(name));
        if (plain == null) {
            throw new ApiError(Store.BAD_REQUEST, "参数未按协议加密 " + name);
        }
        return plain;
    }

    /**
     * Parameters the app sealed as "params" (DES of their JSON) with "sign" (MD5 hex of "k=v" pairs
     * sorted by name, joined with "&"): decrypted and checked, else 400.
     */
    static JsonObject openSealed(BackendServer.Req r) {
        String json = need(r, "params");
        JsonObject params;
        try {
            params = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(Store.BAD_REQUEST, "参数格式错误 params");
        }
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                sorted.put(e.getKey(), e.getValue().getAsString());
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            text.append(text.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        if (!md5Hex(text.toString()).equalsIgnoreCase(r.need("sign"))) {
            throw new ApiError(Store.BAD_REQUEST, "签名错误");
        }
        return params;
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
