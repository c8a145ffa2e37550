/*
 * Coordinates event analytics on a single background HandlerThread: events are counted in an
 * EventCache, flushed as encrypted lines into a FileStore, and later read back and sent by an
 * Uploader. Nothing runs until applyConfig supplies the server URL, the store key and the
 * ConfigStore identity fields and sets initialized; before that, trackEvent and dispatchAction
 * drop work silently. dispatchAction(1) flushes the cache to a file and dispatchAction(2) uploads
 * the stored files, both under a class-level lock. A stored preference flag marks the first
 * upload, which may wait two seconds before reading files.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.tagent.monitor.MonitorLog;
import com.elsavia.tagent.monitor.MonitorStats;
import com.elsavia.tool.LogUtil;
import com.elsavia.tool.PrefUtil;

import java.util.HashMap;
import java.util.List;

public class TagentManager implements TagentConfigListener, FileStore.Callback, Uploader.Callback, Uploader.Listener {
    private Context context;
    private HandlerThread workerThread;
    /**
     * All tracking, flush and upload work is posted here, so it runs in posting order on the one
     * worker thread.
     */
    Handler workerHandler;

    private FileStore fileStore;
    EventCache eventCache;
    private Uploader uploader;
    private boolean initialized = false;
    /**
     * Read from preferences at construction; the first upload attempt sets it to false and
     * persists that, and nothing in this class sets it back.
     */
    private volatile boolean enabled = true;

    public TagentManager(Context context, TagentOptions options) {
        this.context = context;

        workerThread = new HandlerThread("TagentManager", Process.THREAD_PRIORITY_DEFAULT);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        eventCache = new EventCache();

        fileStore = new FileStore(context, options);

        uploader = new Uploader(options);

        uploader.setCallback(this);

        uploader.setFileStore(fileStore);
        fileStore.callback = this;
        uploader.listener = this;
        // Defaults to true, so an app with no stored value is treated as not yet having uploaded.
        enabled = PrefUtil.getPrefs(context).getBoolean("cf79c465b621", true);
    }

    @Override
    public final void applyConfig(Context context, TagentConfig config) {
        // Config is applied only once; later calls are ignored even when they carry different
        // values.
        if (workerHandler == null||initialized) {
            return;
        }
        if(TagentDebug.enabled) Log.d("TagentManager", config.toString());
        fileStore.keyValue = config.keyValue;
        uploader.serverUrl = config.serverUrl;
        uploader.context = context;
        
        ConfigStore.init(context);
        ConfigStore.setAppId(config.appId);
        ConfigStore.setChannel(config.channel);
        ConfigStore.setVersion(config.version);
        ConfigStore.setDeviceId(config.deviceId);
        ConfigStore.setUserId(config.userId);
        uploadLimit = config.uploadLimit;
        uploadTimeLimit = config.uploadTimeLimit;

        if(TagentDebug.enabled) MonitorStats.init(context);
        initialized = true;
    }

    long uploadTimeLimit;
    int uploadLimit;

    @Override
    public final void trackEvent(String id, HashMap<String, String> tagMap) {
        if (workerHandler == null || !initialized) {
            return;
        }
        // Work is queued instead of run inline, so callers on any thread return at once; events
        // arriving before applyConfig are dropped, not queued.
        workerHandler.post(new TrackEventTask(this, tagMap, id));
    }

    @Override //Uploader.Callback
    public final void onClose() {
    }

    public final void dispatchAction(final int action) {
        if (workerHandler == null || !initialized) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if(action==1) {
                    if(TagentDebug.enabled) Log.d("TagentManager", "action flush");
                    synchronized (TagentManager.class) {
                        boolean saved = false;
                        // File content is built from snapshot(), and the cache's events map is
                        // cleared only after a successful write, so a failed encryption or write
                        // keeps the counts for the next flush.
                        HashMap<String, Integer> events = eventCache.snapshot();
                        if (events.isEmpty()) {
                            LogUtil.log("TagentModel", "begin save to file but cache empty, quit");
                        } else {
                            String timestamp = DeviceInfo.timestamp();
                            StringBuilder builder = new StringBuilder();
                            // Every line is the key followed directly by the count and the
                            // timestamp; for a key K with count 3 and timestamp T the line is
                            // Kev_vl=3`stm=T` plus a newline, and every line shares the one
                            // timestamp taken before the loop.
                            for (String key : events.keySet()) {
                                builder.append(key);
                                builder.append("ev_vl=");
                                builder.append(events.get(key));
                                builder.append("`stm=");
                                builder.append(timestamp);
                                builder.append("`\n");
                            }
                            if (TagentDebug.enabled) {
                                Log.d("TagentModel", "save to file " + builder.toString());
                            }
                            String content = builder.toString();
                            String encrypted = fileStore.cipher.encrypt(content);
                            LogUtil.log("TagentModel", "encrypted upload content: ".concat(String.valueOf(encrypted)));
                            // An empty encryption result skips the write, so saved stays false and
                            // the cache is kept.
                            if (!TextUtils.isEmpty(encrypted)) {
                                saved = fileStore.writeToFile(encrypted.getBytes());
                                LogUtil.log("TagentModel", "save file result : ".concat(String.valueOf(saved)));
                                if (saved && TagentDebug.enabled) {
                                    MonitorLog.record(events);
                                }
                            }
                        }
                        if(saved) {
                            eventCache.events.clear();
                        } else {
                            eventCache.snapshot().isEmpty();
                            if(TagentDebug.enabled) {
                                Log.e("TagentManager", "save to file fail!!!");
                            }
                        }
                    }
                } else if(action==2) {
                    if(TagentDebug.enabled) Log.d("TagentManager", "action upload");
                    synchronized (TagentManager.class) {
                        DeviceInfo.prepare(uploader.context);
                        // The uploading flag is set and cleared inside the same lock, so a second
                        // upload request returns here while one is marked as in progress.
                        if(uploader.uploading) {
                            if(TagentDebug.enabled) Log.d("TagentManager", "limit by time or uploading now");
                            return;
                        }
                        uploader.uploading = true;
                        // only the first upload ever may wait, on Android 10+ without an IMEI
                        boolean firstRun = false;
                        // The flag is switched off and persisted before any upload work, so the
                        // two-second wait can happen at most once while the stored preference
                        // lasts.
                        if(enabled) {
                            enabled = false;
                            PrefUtil.getPrefs(context).edit().putBoolean("cf79c465b621", false).apply();
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q && TextUtils.isEmpty(DeviceInfo.getImei(context))) {
                                firstRun = true;
                            }
                        }

                        if(firstRun) {
                            LogUtil.log("TagentManager", "upload checking...");
                            try {
                                // The sleep runs on the worker thread, so every queued track or
                                // flush task waits behind it; an interruption just ends the wait.
                                Thread.sleep(2000);
                            } catch (Throwable ignore) {
                            }
                        }
                        List<String> files = fileStore.readAll();
                        if(files!=null&&!files.isEmpty()) {
                            if(TagentDebug.enabled) {
                                MonitorLog.record(files);
                            }
                            // Errors from refreshing config or sending are swallowed, so execution
                            // always reaches the reset of uploading below.
                            try {
                                ConfigStore.refresh();
                                uploader.send(uploader.buildRequest(files));
                            } catch (Throwable ignore) {
                            }
                        } else {
                            if(TagentDebug.enabled) {
                                Log.d("TagentManager", "upload list from file is empty");
                            }
                        }
                        uploader.uploading = false;
                    }
                }
            }
        });
    }

    @Override //Uploader.Callback
    public final void reportMonitorStats(int code) {
        // Turns an upload result into a monitor event that goes back through trackEvent, so it is
        // cached and flushed like any other event; the code is sent as the size tag.
        HashMap<String, String> tagMap = new HashMap<>();
        tagMap.put("rst", "1");
        tagMap.put("size", String.valueOf(code));
        final int eventCount, saveCount, getCount, cacheCount;
        if(TagentDebug.enabled) {
            eventCount = MonitorStats.eventCount();
            saveCount = MonitorStats.saveCount();
            getCount = MonitorStats.getCount();
            cacheCount = eventCache.size();
            Log.d("TagentManager", "event count "+eventCount+" save count " + saveCount + " get count " + getCount + "cache count " + cacheCount);
            // Counter details are attached only when saves are at least as many as gets; the
            // counter files are then rewritten, with on_event.log set to the current cache size
            // and the save and get logs reset to 0.
            if(saveCount>=getCount) {
                tagMap.put("ev_cnt", String.valueOf(eventCount));
                tagMap.put("sv_cnt", String.valueOf(saveCount));
                tagMap.put("get_cnt", String.valueOf(getCount));
                tagMap.put("cch_cnt", String.valueOf(cacheCount));
                MonitorStats.write("upl_suc.log", String.valueOf(eventCount) + "," + saveCount + "," + getCount + "," + cacheCount);
            }
            MonitorStats.write("on_event.log", cacheCount);
            MonitorStats.write("save_file.log", 0);
            MonitorStats.write("get_file.log", 0);
        }
        tagMap.put("ev_ct", "monitor");
        tagMap.put("ev_ac", "upSuc");
        trackEvent("monitor", tagMap);
    }

    /**
     * Wraps a flush so it can be scheduled as a Runnable; running it only queues dispatchAction(1)
     * on the worker thread.
     */
    Runnable delayedFlushTask = new Runnable() {
        @Override
        public final void run() {
            dispatchAction(1);
        }
    };
}
