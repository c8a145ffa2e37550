package com.elsavia.tagent.monitor;

import android.util.Log;

import java.util.HashMap;
import java.util.List;

/**
 * Debug record of the batches saved and read, kept in the MonitorStats counters.
 */
public final class MonitorLog {

    private MonitorLog() {
    }

    public static void record(HashMap<String, Integer> events) {
        Log.d("MonitorLog", "saved batch " + events);
        MonitorStats.add("save_file.log", 1);
    }

    public static void record(List<String> batches) {
        Log.d("MonitorLog", "read " + batches.size() + " batches");
        MonitorStats.add("get_file.log", batches.size());
    }
}
