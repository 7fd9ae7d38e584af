/*
 * Serializable holder for one string from the server; it stores the text as received, and nothing
 * here decrypts, checks or caches it.
 */
package com.minevo.xchat_android_core.initial;

import java.io.Serializable;

/**
 * The global face list as the server hands it out: json is the encrypted face list text, which
 * {@code DynamicFaceModel} decrypts into a {@code FaceListInfo}.
 */
public class FaceComponent implements Serializable {
    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
