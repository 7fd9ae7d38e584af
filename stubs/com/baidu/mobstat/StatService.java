// Stand-in for the Baidu mobile statistics SDK (StatService): events, timed events and page
// visits are recorded in memory (no statistics server is reached). A timed event or page is
// recorded when it ends, with its duration; an end without a start is dropped.
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatService {

    /** One recorded event ("event", "event_duration" or "page"). */
    public static final class Record {
        public final String kind;
        public final String id;
        public final String label;
        public final int count;
        public final long durationMs;
        public final Map<String, String> attributes;

        Record(String kind, String id, String label, int count, long durationMs, Map<String, String> attributes) {
            this.kind = kind;
            this.id = id;
            this.label = label;
            this.count = count;
            this.durationMs = durationMs;
            this.attributes = attributes == null ? Collections.emptyMap()
                    : Collections.unmodifiableMap(new HashMap<>(attributes));
        }

        @Override
        public String toString() {
            return kind + ":" + id + "/" + label + " x" + count + " " + durationMs + "ms " + attributes;
        }
    }

    private static final int MAX_RECORDS = 1000;
    private static final List<Record> RECORDS = new ArrayList<>();
    private static final Map<String, Long> STARTED = new HashMap<>();

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, 1, null);
    }

    public static void onEvent(Context context, String eventId, String label, int count, Map<String, String> attributes) {
        if (eventId == null || count <= 0) {
            return;
        }
        add(new Record("event", eventId, label, count, 0, attributes));
    }

    public static void onEventStart(Context context, String eventId, String label) {
        if (eventId == null) {
            return;
        }
        synchronized (RECORDS) {
            STARTED.put("event\u0000" + eventId + "\u0000" + label, SystemClock.elapsedRealtime());
        }
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        onEventEnd(context, eventId, label, null);
    }

    public static void onEventEnd(Context context, String eventId, String label, Map<String, String> attributes) {
        Long start;
        synchronized (RECORDS) {
            start = STARTED.remove("event\u0000" + eventId + "\u0000" + label);
        }
        if (start == null) {
            return;
        }
        add(new Record("event_duration", eventId, label, 1, SystemClock.elapsedRealtime() - start, attributes));
    }

    public static void onResume(Activity activity) {
        if (activity != null) {
            onPageStart(activity, activity.getClass().getName());
        }
    }

    public static void onPause(Activity activity) {
        if (activity != null) {
            onPageEnd(activity, activity.getClass().getName());
        }
    }

    public static void onPageStart(Context context, String pageName) {
        if (pageName == null) {
            return;
        }
        synchronized (RECORDS) {
            STARTED.put("page\u0000" + pageName, SystemClock.elapsedRealtime());
        }
    }

    public static void onPageEnd(Context context, String pageName) {
        Long start;
        synchronized (RECORDS) {
            start = STARTED.remove("page\u0000" + pageName);
        }
        if (start == null) {
            return;
        }
        add(new Record("page", pageName, null, 1, SystemClock.elapsedRealtime() - start, null));
    }

    /** Everything recorded so far, oldest first (for tests and debugging). */
    public static List<Record> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    private static void add(Record record) {
        synchronized (RECORDS) {
            if (RECORDS.size() >= MAX_RECORDS) {
                RECORDS.remove(0);
            }
            RECORDS.add(record);
        }
    }
}
