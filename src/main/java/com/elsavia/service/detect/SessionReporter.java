package com.elsavia.service.detect;

/**
 * Receives the tracker's time slices and the collector's session counts.
 */
public interface SessionReporter {
    /** log holds one "activityName:duration:startTime|" entry per closed visit. */
    void report(long totalDuration, long startTime, String log);

    void onSessionReport(long totalCount, boolean success, boolean forceStop);
}
