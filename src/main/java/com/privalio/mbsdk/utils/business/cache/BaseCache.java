/*
 * Process-wide key/value store behind one lazily built singleton. Callers put values under string
 * keys, and the typed getters read fixed keys back, turning missing or wrong-typed entries into
 * defaults. init only makes sure the instance exists and ignores the Application it receives.
 */
package com.privalio.mbsdk.utils.business.cache;

import android.app.Application;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * In-memory key/value cache for this process. Written on the init worker thread and read on the UI
 * thread, so the map is synchronized; it holds null values.
 */
public class BaseCache {
    /**
     * volatile so that a thread which sees the reference as non-null also sees a fully built
     * object under the double-checked locking in getInstance.
     */
    private static volatile BaseCache baseCache;
    private final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<String, Object>());

    public static void init(Application application) {
        getInstance();
    }

    public static BaseCache getInstance() {
        if (baseCache == null) {
            synchronized (BaseCache.class) {
                if (baseCache == null) {
                    baseCache = new BaseCache();
                }
            }
        }
        return baseCache;
    }

    public void put(String key, Object value) {
        cache.put(key, value);
    }

    public Object get(String key) {
        return cache.get(key);
    }

    public int getSdkOrientation() {
        Object value = get("sdkOrientation");
        // Anything but an Integer, a missing key included, gives -1.
        return value instanceof Integer ? (Integer) value : -1;
    }

    public String getChannelKey() {
        return getString("channel_key");
    }

    public String getChannelSecretKey() {
        return getString("channel_secretkey");
    }

    public String getChannelName() {
        return getString("channel_name");
    }

    public String getAppId() {
        return getString("app_id");
    }

    public String getChannelId() {
        return getString("channel_id");
    }

    private String getString(String key) {
        Object value = get(key);
        // A missing key and a stored null both give "", so callers never receive null; other
        // objects go through toString.
        return value == null ? "" : value.toString();
    }
}
