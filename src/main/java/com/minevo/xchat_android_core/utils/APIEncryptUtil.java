/*
 * Three stateless static helpers: two turn a parameter map into the sealed value and the
 * signature, and urlEncodeToMap turns a form body back into such a map. Both encoders first copy
 * the parameters into a TreeMap, so their output never depends on the input map's order, and a
 * null key there throws NullPointerException.
 */
package com.minevo.xchat_android_core.utils;

import com.google.gson.Gson;
import com.minevo.xchat_android_library.utils.encrypt.Base64DesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request parameters in the forms the server checks: the parameters sealed as one DES/Base64
 * value, and the signature (MD5 of the parameters sorted by name, "k=v" joined with "&").
 */
public final class APIEncryptUtil {

    private APIEncryptUtil() {
    }

    /** The parameters as JSON, sealed with the app's DES key and Base64. */
    public static String encryptParams(Map<String, String> params) {
        return Base64DesUtils.encrypt(new Gson().toJson(new TreeMap<>(params)));
    }

    /** The signature of the parameters (null values are left out). */
    public static String paramsToSign(Map<String, String> params) throws NoSuchAlgorithmException {
        StringBuilder text = new StringBuilder();
        // Example: {b=2, a=1, c=null} becomes the text a=1&b=2 before hashing.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] digest = md5.digest(text.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // b & 0xff turns the signed byte into 0..255, and %02x pads it to two lowercase
            // digits. So -1 gives ff, 10 gives 0a, and the result is always 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Parses a form body ("a=1&b=2", URL-encoded) into its parameters. */
    public static Map<String, String> urlEncodeToMap(String content) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (content == null || content.isEmpty()) {
            return map;
        }
        for (String pair : content.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // Only the first '=' splits, so a=b=c gives key a and value b=c, and a pair with no
            // '=' gets an empty value.
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            // A repeated key keeps its first position but takes the last value.
            map.put(key, value);
        }
        return map;
    }
}
