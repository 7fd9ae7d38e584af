/*
 * A fixed OkHttp request body that sends a string as UTF-8 JSON.
 */
package com.alibaba.security.cloud.build;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A JSON request body; a null text sends an empty body.
 */
public class JsonRequestBody extends RequestBody {
    /**
     * Parsed once and shared by every body; the charset parameter tells the server the bytes are
     * UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final byte[] bytes;

    public JsonRequestBody(String json) {
        // Encoded once here so contentLength and writeTo always agree and every write sends the
        // same bytes; null gives zero bytes and a content length of 0.
        this.bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public long contentLength() {
        return bytes.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(bytes);
    }
}
