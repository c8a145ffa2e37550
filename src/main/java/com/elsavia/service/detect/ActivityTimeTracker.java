/*
 * Measures how long activities stay in the foreground and hands the totals to a SessionReporter.
 * Lifecycle callbacks drive it: the first creation starts the SessionCollector, each resume opens
 * a record keyed by the activity's hash code and starts the periodic timer, and each pause closes
 * the record, adding its elapsed time to the session total and log. Each timer tick closes the
 * current record, reopens it from that moment, then reports and clears the session, so long stays
 * are reported in slices. When the last activity is destroyed, the timer stops, the remainder is
 * reported and all state resets.
 */
package com.elsavia.service.detect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;

import com.elsavia.tool.LogUtil;

public final class ActivityTimeTracker implements Application.ActivityLifecycleCallbacks, SessionCollector.Listener, TimerHandler.Listener {

    private Context context;
    private SessionCollector collector;
    public TimerHandler timerHandler;

    /**
     * Counts activities created but not yet destroyed; going from 0 to 1 starts collection and
     * going from 1 to 0 ends the session.
     */
    public int activityCount = 0;
    private long totalDuration;
    private long startTime = 0;
    /**
     * Holds entries of the form name:duration:startTime| appended by each close; replaced by a
     * fresh buffer after every report.
     */
    private StringBuffer sessionLog;

    /**
     * Open foreground records keyed by activity hash code; each one lives from a resume until the
     * matching pause or the next timer tick.
     */
    private SparseArray<ActivityRecord> activityRecords = new SparseArray<>();
    /**
     * Hash of the most recently resumed activity; the timer tick closes and reopens the record
     * stored under it.
     */
    public volatile int currentActivityId = 0;

    public SessionReporter reporter;

    private volatile boolean collecting = false;

    public ActivityTimeTracker(Application application) {
        context = application.getApplicationContext();
        collector = new SessionCollector(context);
        timerHandler = new TimerHandler(Looper.getMainLooper(), this);
        application.registerActivityLifecycleCallbacks(this);
        reset();
    }

    private void reset() {
        currentActivityId = 0;
        activityRecords.clear();
        resetSession();
        collecting = false;
        startTime = 0;
    }

    private void resetSession() {
        totalDuration = 0;
        sessionLog = new StringBuffer();
    }

    /**
     * The session is cleared whether or not a report was sent, so with no reporter set the
     * accumulated time is discarded.
     */
    private void reportSession() {
        if(reporter!=null) {
            if(totalDuration > 0) {
                reporter.report(totalDuration, startTime, sessionLog.toString());
            }
        }
        resetSession();
    }

    public final boolean closeActivity(int activityId, boolean restart) {
        long now = System.currentTimeMillis();
        ActivityRecord record = activityRecords.get(activityId);
        // Requires lastResumeTime to be strictly before now, so a close in the same millisecond as
        // the resume returns false and leaves the record open. Example: resumed at 1000, tick at
        // 61000 with restart: 60000 is added to the total, and a new record with resumeCount 1,
        // the original startTime and lastResumeTime 61000 replaces the old one.
        if (record != null && record.lastResumeTime < now) {
            activityRecords.remove(activityId);
            if(restart) {
                activityRecords.append(activityId, new ActivityRecord(
                        record.activityName,
                        record.resumeCount+1,
                        record.startTime,
                        now));
            }
            long duration = now - record.lastResumeTime;
            totalDuration += duration;
            sessionLog.append(record.activityName).append(":").append(duration).append(":").append(record.startTime).append("|");
            return true;
        }
        return false;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if(activityCount==0) {
            startCollection(true);
        }
        activityCount++;
        LogUtil.log("onActivityCreated: "+activityCount);
    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        long now = System.currentTimeMillis();
        // Each resume replaces any record under this hash, with resumeCount 0 and both times set
        // to now.
        currentActivityId = activity.hashCode();
        activityRecords.append(currentActivityId, new ActivityRecord(activity.getClass().getName(), 0, now, now));
        // The timer is started only if it is not already running, so repeated resumes do not queue
        // extra tick messages.
        if (!timerHandler.running) {
            LogUtil.log("TimerHandler", "start");
            timerHandler.running = true;
            timerHandler.sendEmptyMessageDelayed(1, timerHandler.interval);
        }
        LogUtil.log("onActivityResumed: "+activityRecords.size());
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Closes without restart, so the record is gone and the next timer tick fails to find it,
        // which stops the timer.
        closeActivity(activity.hashCode(), false);
        LogUtil.log("onActivityPaused: "+activityRecords.size());
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        activityCount--;
        if(activityCount==0) {//退出
            finishSession();
        }
        LogUtil.log("onActivityDestroyed: "+activityCount);
    }

    @Override //SessionCollector.Listener
    public final void onSessionReport(long totalCount, boolean success, boolean forceStop) {
        if(reporter!=null) {
            reporter.onSessionReport(totalCount, success, forceStop);
        }
    }

    @Override //TimerHandler.Listener
    public final void onTimerTick() {
        // Fails once the current activity has been paused, which stops the timer until the next
        // resume; whatever was accumulated is still reported.
        if(!closeActivity(currentActivityId, true)) {
            timerHandler.stop();
        }
        reportSession();
    }

    public final void finishSession() {
        // Reports before reset, because reset clears startTime and the log that the report sends.
        timerHandler.stop();
        reportSession();
        reset();
    }

    final class ActivityRecord {
        String activityName;
        int resumeCount;
        long startTime;
        long lastResumeTime;

        public ActivityRecord(String activityName, int resumeCount, long startTime, long lastResumeTime) {
            this.activityName = activityName;
            this.resumeCount = resumeCount;
            this.startTime = startTime;
            this.lastResumeTime = lastResumeTime;
        }
    }

    /**
     * 开始收集
     * @param verifyPermission 是否校验相关系统权限状态
     */
    final void startCollection(boolean verifyPermission) {
        if(collecting) {
            return;
        }
        // startTime is set only once per session, so a retry after a missing permission keeps the
        // first start time.
        if(startTime==0) {
            startTime = System.currentTimeMillis();
        }
        // Without the phone-state permission, collection is skipped and collecting stays false, so
        // a later call can still start it; passing false skips this check.
        if(verifyPermission&&!hasPhoneStatePermission()) {
            return;
        }
        collecting = true;
        collector.start(startTime, this);
    }

    private boolean hasPhoneStatePermission() {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

}
