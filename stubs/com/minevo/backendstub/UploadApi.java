// Stand-in for the file storage's upload server (Qiniu's form upload) that the app's FileModel
// uploads pictures and voices to: a multipart POST with the fields key and token and the file;
// it keeps the file under its key and answers {"key", "hash"} with a request id, as the storage does.
// A GET of the key on the server (the app's file access address) reads the file back (BackendServer).
package com.minevo.backendstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

final class UploadApi {

    private UploadApi() {
    }

    /** True for a multipart POST to the server's root, which is how the storage client uploads. */
    static boolean isUpload(HttpExchange exchange) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String path = exchange.getRequestURI().getPath();
        return "POST".equalsIgnoreCase(exchange.getRequestMethod()) && (path.isEmpty() || path.equals("/"))
                && type != null && type.startsWith("multipart/form-data");
    }

    static void upload(Store store, HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, byte[]> parts = parts(body, boundary.getBytes(StandardCharsets.ISO_8859_1));
        int status = 200;
        JsonObject answer = new JsonObject();
        byte[] file = parts.get("file");
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        // Only the token's presence is checked here, unlike the storage's form upload, which
        // checks the upload token's signature and scope and answers 401 to a bad one; here any
        // token string stores the file.
        if (file == null || file.length == 0 || parts.get("token") == null) {
            status = 400;
            answer.addProperty("error", "file or token missing");
        } else {
            if (key == null) {
                // The storage also names a file by its hash when no key comes. Its hash is its own
                // etag, though, not the bare URL-safe Base64 SHA-1 made here, so both this key and
                // the hash field differ from what the storage would answer.
                key = hash(file);
            }
            synchronized (store) {
                store.files.put(key, file);
            }
            answer.addProperty("key", key);
            answer.addProperty("hash", hash(file));
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** The named parts of a multipart body: field name to its bytes. */
    private static Map<String, byte[]> parts(byte[] body, byte[] boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headerStart = at + boundary.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, boundary, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int start = headerEnd + 4;
                int end = next - 2;
                byte[] value = new byte[Math.max(0, end - start)];
                System.arraycopy(body, start, value, 0, value.length);
                parts.put(name, value);
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String hash(byte[] data) {
        try {
            return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
