/*
 * init builds a TagentConfig from the GismConfig, the stored server address, the app's version
 * name and a device id. It applies that config to a new TagentManager and keeps the manager in a
 * static field, which the other entry points check before forwarding. init also gives a new
 * ActivityTimeTracker a SessionReporter that turns time slices and session counts into "session"
 * and "session_start" events. Calling init again replaces the manager.
 */
package com.elsavia.sdk;

import android.app.Application;
import android.content.pm.PackageManager;

import com.elsavia.service.detect.ActivityTimeTracker;
import com.elsavia.service.detect.SessionReporter;
import com.elsavia.tagent.DeviceInfo;
import com.elsavia.tagent.TagentConfig;
import com.elsavia.tagent.TagentManager;
import com.elsavia.tagent.TagentOptions;
import com.elsavia.tool.LogUtil;
import com.elsavia.tool.PrefUtil;

import java.util.HashMap;

/**
 * Entry of the module: tracks the app's events and activity time with a TagentManager, which
 * uploads them to the attribution service. The service's address is the pref "gism_server_url"
 * (PrefUtil's prefs), else DEFAULT_SERVER_URL. Calls before init do nothing.
 */
public final class GismSDK {
    public static final String DEFAULT_SERVER_URL = "https://gism.example/upload";
    /**
     * This holds the manager from the latest init, and each init call builds a fresh one.
     */
    private static TagentManager manager;

    private GismSDK() {
    }

    public static void init(GismConfig config) {
        Application application = config.application;
        TagentConfig tagentConfig = new TagentConfig();
        tagentConfig.keyValue = config.appId;
        tagentConfig.serverUrl = PrefUtil.getPrefs(application).getString("gism_server_url", DEFAULT_SERVER_URL);
        tagentConfig.appId = config.appId;
        tagentConfig.channel = config.appChannel;
        tagentConfig.version = versionName(application);
        tagentConfig.deviceId = DeviceInfo.getDeviceId(application);
        tagentConfig.userId = "";
        // The upload thresholds are 20 events, or 60 * 1000 = 60000 ms, which is one minute.
        tagentConfig.uploadLimit = 20;
        tagentConfig.uploadTimeLimit = 60 * 1000L;
        LogUtil.log("GismSDK", "init " + config);
        // The variable is final so the anonymous reporter below can capture it. That reporter
        // keeps sending to this manager even after a later init replaces the static field.
        final TagentManager tagentManager = new TagentManager(application, new TagentOptions());
        tagentManager.applyConfig(application, tagentConfig);
        // The field is assigned only after applyConfig returns, so onEvent never reaches a manager
        // that is not yet configured.
        manager = tagentManager;
        // The tracker itself is not stored in this class; only its public reporter field is set.
        new ActivityTimeTracker(application).reporter = new SessionReporter() {
            @Override
            public void report(long totalDuration, long startTime, String log) {
                HashMap<String, String> tags = new HashMap<>();
                // Numbers become decimal strings, e.g. a duration of 90000 gives "90000". "pages"
                // carries the reporter's log text unchanged.
                tags.put("duration", String.valueOf(totalDuration));
                tags.put("start", String.valueOf(startTime));
                tags.put("pages", log);
                tagentManager.trackEvent("session", tags);
            }

            @Override
            public void onSessionReport(long totalCount, boolean success, boolean forceStop) {
                HashMap<String, String> tags = new HashMap<>();
                // This reports the collector's running session total and whether its prefs commit
                // succeeded.
                tags.put("total", String.valueOf(totalCount));
                tags.put("success", String.valueOf(success));
                tags.put("force_stop", String.valueOf(forceStop));
                tagentManager.trackEvent("session_start", tags);
            }
        };
    }

    public static void onEvent(GismEventBuilder.Event event) {
        if (manager != null) {
            manager.trackEvent(event.id, event.tags);
        }
    }

    public static void onLaunchApp() {
        if (manager != null) {
            // An empty map is passed rather than null, so the event carries only its id.
            manager.trackEvent("launch", new HashMap<String, String>());
        }
    }

    /** Flushes the counted events to a file, then uploads the stored files. */
    public static void onExitApp() {
        if (manager != null) {
            manager.dispatchAction(1);
            manager.dispatchAction(2);
        }
    }

    private static String versionName(Application application) {
        try {
            // PackageInfo.versionName can be null when the manifest sets none, which the null
            // check handles. A missing package also yields "".
            String name = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
