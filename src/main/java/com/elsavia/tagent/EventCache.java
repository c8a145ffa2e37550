package com.elsavia.tagent;

import java.util.HashMap;

/**
 * Per-key event counters, used on the worker thread only.
 */
public class EventCache {
    final HashMap<String, Integer> events = new HashMap<>();

    void add(String key) {
        Integer count = events.get(key);
        events.put(key, count == null ? 1 : count + 1);
    }

    HashMap<String, Integer> snapshot() {
        return new HashMap<>(events);
    }

    /** The number of events counted, over all keys. */
    int size() {
        int total = 0;
        for (int count : events.values()) {
            total += count;
        }
        return total;
    }
}
