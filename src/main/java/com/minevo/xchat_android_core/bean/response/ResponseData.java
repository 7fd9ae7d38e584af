/*
 * Wraps the raw bytes of a failed answer and reads them as UTF-8 text. getMessage tries to parse
 * that text as a JSON object and returns its message field, falling back to the whole text.
 */
package com.minevo.xchat_android_core.bean.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * The raw body of a failed HTTP answer. The backend sends its envelope
 * {"code":..,"message":..,"data":..} there too; {@link #getMessage()} reads the message from it.
 */
public class ResponseData {

    private final byte[] data;

    public ResponseData(byte[] data) {
        // A null body becomes an empty array, so getText and getMessage never work on null.
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getData() {
        // Returns the stored array itself, so changes made by a caller show up here too.
        return data;
    }

    /** The body as UTF-8 text. */
    public String getText() {
        return new String(data, StandardCharsets.UTF_8);
    }

    /** The envelope's message, or the body text when it is not an envelope. */
    public String getMessage() {
        String text = getText();
        try {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                JsonElement message = object.get("message");
                // A missing or JSON null message falls through to the raw text; for
                // {"message":"busy"} the result is busy.
                if (message != null && !message.isJsonNull()) {
                    return message.getAsString();
                }
            }
        } catch (RuntimeException e) {
            // not JSON: the text itself is the message
        }
        // Reached for bodies that are not JSON, for arrays and for objects without a message; a
        // plain text body is returned as it is.
        return text;
    }

    @Override
    public String toString() {
        return getText();
    }
}
