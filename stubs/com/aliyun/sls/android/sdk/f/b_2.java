// Stand-in for the Aliyun SLS Android SDK's LogGroup: logs posted together under one topic and
// source.
package com.aliyun.sls.android.sdk.f;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class b_2 {

    private final String topic;
    private final String source;
    private final List<Map<String, Object>> logs = new ArrayList<>();

    public b_2(String topic, String source) {
        this.topic = topic == null ? "" : topic;
        this.source = source == null ? "" : source;
    }

    /** Adds a copy of the log's contents as they are now. */
    public void a(a_2 log) {
        if (log == null) {
            return;
        }
        Map<String, Object> copy = new LinkedHashMap<>(log.GetContent());
        copy.put("__time__", log.getTime());
        logs.add(copy);
    }

    public String getTopic() {
        return topic;
    }

    public String getSource() {
        return source;
    }

    public List<Map<String, Object>> getLogs() {
        return new ArrayList<>(logs);
    }

    public int size() {
        return logs.size();
    }
}
