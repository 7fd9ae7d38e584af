/*
 * Builds fixed JSON headers plus a per-request date, random nonce, API name, optional app key and
 * body checksum. The body passed in must be the exact text sent, or Content-MD5 won't match it.
 */
package com.alibaba.security.cloud.build;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Headers of a verification server request, built from the same body and query that are sent.
 */
public class HeaderBuilder {

    public static Map<String, String> buildHeaders(String appKey, String path, String method, String body,
                                                   Map<String, Object> query) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        // RFC 1123-style date in GMT. Locale.US keeps English day and month names on devices set
        // to other languages, and a fresh formatter per call avoids sharing SimpleDateFormat's
        // mutable state between threads.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        headers.put("Date", format.format(new Date()));
        // A new random UUID on every call, so no two requests carry the same nonce.
        headers.put("x-acs-signature-nonce", UUID.randomUUID().toString());
        headers.put("x-acs-version", "2020-03-18");
        // For example, method "POST" and path "/rp/verify/start" give "POST /rp/verify/start".
        headers.put("x-rp-api", method + " " + path);
        if (appKey != null) {
            headers.put("x-rp-app-key", appKey);
        }
        if (body != null) {
            // Base64 of the MD5 of the UTF-8 body; a null body sends no checksum.
            headers.put("Content-MD5", md5Base64(body));
        }
        return headers;
    }

    private static String md5Base64(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
