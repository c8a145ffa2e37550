package com.elsavia.tagent;

import com.elsavia.tagent.monitor.MonitorStats;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counts one event on the worker thread under the key "ev_id=<id>`" followed by its tags as
 * "<name>=<value>`" in name order, the leading part of a flush line. It then asks for a flush and an
 * upload when the cache holds uploadLimit events or uploadTimeLimit ms have passed since the last
 * upload it asked for (so the first event of a process asks for one); otherwise it flushes the
 * cache to a file uploadTimeLimit ms after the last event.
 */
final class TrackEventTask implements Runnable {
    static long lastUploadTime = 0;
    private final TagentManager manager;
    private final HashMap<String, String> tagMap;
    private final String id;

    TrackEventTask(TagentManager manager, HashMap<String, String> tagMap, String id) {
        this.manager = manager;
        this.tagMap = tagMap;
        this.id = id;
    }

    @Override
    public void run() {
        StringBuilder key = new StringBuilder("ev_id=").append(id).append('`');
        if (tagMap != null) {
            for (Map.Entry<String, String> tag : new TreeMap<>(tagMap).entrySet()) {
                key.append(tag.getKey()).append('=').append(tag.getValue()).append('`');
            }
        }
        manager.eventCache.add(key.toString());
        if (TagentDebug.enabled) {
            MonitorStats.add("on_event.log", 1);
        }
        long now = System.currentTimeMillis();
        manager.workerHandler.removeCallbacks(manager.delayedFlushTask);
        if ((manager.uploadLimit > 0 && manager.eventCache.size() >= manager.uploadLimit)
                || (manager.uploadTimeLimit > 0 && now - lastUploadTime >= manager.uploadTimeLimit)) {
            lastUploadTime = now;
            manager.dispatchAction(1);
            manager.dispatchAction(2);
        } else {
            manager.workerHandler.postDelayed(manager.delayedFlushTask, manager.uploadTimeLimit);
        }
    }
}
