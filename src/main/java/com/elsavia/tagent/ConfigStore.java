/*
 * init and the setters store values in static fields. refresh copies them, together with the IMEI,
 * OS release, model and current time, into the shared fields map, which Uploader.buildRequest
 * reads in order. Values set after the last refresh reach uploads only once refresh runs again.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.os.Build;

import java.util.LinkedHashMap;

/**
 * Keeps the common fields sent with every upload (as query parameters of the upload URL).
 */
public final class ConfigStore {
    /**
     * This holds the application context. Until init runs it is null, and refresh then sends an
     * empty imei.
     */
    private static Context context;
    private static String appId = "";
    private static String channel = "";
    private static String version = "";
    private static String deviceId = "";
    private static String userId = "";
    /**
     * The LinkedHashMap keeps insertion order, so each refresh lists app_id first and stm last in
     * the query string.
     */
    static final LinkedHashMap<String, String> fields = new LinkedHashMap<>();

    private ConfigStore() {
    }

    public static void init(Context context) {
        ConfigStore.context = context.getApplicationContext();
    }

    public static void setAppId(String appId) {
        ConfigStore.appId = valueOf(appId);
    }

    public static void setChannel(String channel) {
        ConfigStore.channel = valueOf(channel);
    }

    public static void setVersion(String version) {
        ConfigStore.version = valueOf(version);
    }

    public static void setDeviceId(String deviceId) {
        ConfigStore.deviceId = valueOf(deviceId);
    }

    public static void setUserId(String userId) {
        ConfigStore.userId = valueOf(userId);
    }

    /** Rebuilds the fields from the stored values and the device's current state. */
    public static void refresh() {
        fields.clear();
        fields.put("app_id", appId);
        fields.put("channel", channel);
        fields.put("version", version);
        fields.put("device_id", deviceId);
        fields.put("user_id", userId);
        fields.put("imei", context == null ? "" : DeviceInfo.getImei(context));
        fields.put("os", String.valueOf(Build.VERSION.RELEASE));
        fields.put("model", String.valueOf(Build.MODEL));
        // The timestamp is taken in milliseconds at refresh time, not at upload time.
        fields.put("stm", DeviceInfo.timestamp());
    }

    /**
     * Null becomes "", so no value the setters store is null when URLEncoder.encode receives it.
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
