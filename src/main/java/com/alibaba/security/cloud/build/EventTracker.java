/*
 * Process-wide singleton whose methods all lock the instance, so events from different threads can
 * be recorded and read together.
 */
package com.alibaba.security.cloud.build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the log records of the verification flow (face capture events and the like) in memory,
 * the newest 200.
 */
public class EventTracker {
    private static final int MAX_EVENTS = 200;
    private static final EventTracker INSTANCE = new EventTracker();

    private final List<Map<String, Object>> events = new ArrayList<>();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void trackMap(Map<String, Object> event) {
        if (event == null) {
            return;
        }
        if (events.size() >= MAX_EVENTS) {
            // At 200 entries the oldest goes first, so the list never grows past 200.
            events.remove(0);
        }
        // Stores a copy, so later changes to the caller's map don't alter the record.
        events.add(new HashMap<>(event));
    }

    public synchronized List<Map<String, Object>> getEvents() {
        // Returns a snapshot that the caller can iterate without holding the lock.
        return new ArrayList<>(events);
    }

    public synchronized void clear() {
        events.clear();
    }
}
