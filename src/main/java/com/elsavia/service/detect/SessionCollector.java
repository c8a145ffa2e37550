package com.elsavia.service.detect;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsavia.tool.LogUtil;
import com.elsavia.tool.PrefUtil;

/**
 * Counts the sessions of this install in the module's prefs and reports the total at each start.
 * forceStop tells that the start replaced a session this collector was still collecting.
 */
public final class SessionCollector {
    private final Context context;
    private boolean collecting = false;

    public SessionCollector(Context context) {
        this.context = context;
    }

    public void start(long startTime, Listener listener) {
        SharedPreferences prefs = PrefUtil.getPrefs(context);
        long totalCount = prefs.getLong("session_total", 0) + 1;
        boolean success = prefs.edit().putLong("session_total", totalCount).commit();
        boolean forceStop = collecting;
        collecting = true;
        LogUtil.log("SessionCollector", "session " + totalCount + " started at " + startTime);
        listener.onSessionReport(totalCount, success, forceStop);
    }

    public interface Listener {
        void onSessionReport(long totalCount, boolean success, boolean forceStop);
    }
}
