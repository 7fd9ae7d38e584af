// Stand-in for the Aliyun SLS Android SDK's Log: one log entry of key/value contents plus its
// time (seconds).
package com.aliyun.sls.android.sdk.f;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {

    private final Map<String, Object> content = new LinkedHashMap<>();
    private final long time = System.currentTimeMillis() / 1000;

    public void PutContent(String key, String value) {
        if (key == null) {
            return;
        }
        content.put(key, value == null ? "" : value);
    }

    /** The live content map (callers may edit it). */
    public Map<String, Object> GetContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
