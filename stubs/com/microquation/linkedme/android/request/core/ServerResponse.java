// Stand-in for the LinkedME deep-link SDK: a server answer (status code and JSON body).
package com.microquation.linkedme.android.request.core;

import org.json.JSONObject;

public class ServerResponse {

    private final String tag;
    private final int statusCode;
    private final JSONObject json;

    public ServerResponse(String tag, int statusCode, JSONObject json) {
        this.tag = tag;
        this.statusCode = statusCode;
        this.json = json == null ? new JSONObject() : json;
    }

    public String getTag() {
        return tag;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The body; an empty object when there was none. */
    public JSONObject getJson() {
        return json;
    }
}
