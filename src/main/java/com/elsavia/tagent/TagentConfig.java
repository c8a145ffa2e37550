/*
 * A plain carrier with public fields, filled by GismSDK.init and handed to
 * TagentManager.applyConfig. toString prints every field except keyValue.
 */
package com.elsavia.tagent;

/**
 * Values applied once by TagentManager.applyConfig.
 */
public class TagentConfig {
    public String keyValue;
    public String serverUrl;
    public String appId;
    public String channel;
    public String version;
    public String deviceId;
    public String userId;
    /**
     * uploadLimit counts events and uploadTimeLimit is in ms; GismSDK sets 20 and 60000.
     */
    public int uploadLimit;
    public long uploadTimeLimit;

    @Override
    public String toString() {
        return "TagentConfig{serverUrl=" + serverUrl + ", appId=" + appId + ", channel=" + channel
                + ", version=" + version + ", deviceId=" + deviceId + ", userId=" + userId
                + ", uploadLimit=" + uploadLimit + ", uploadTimeLimit=" + uploadTimeLimit + "}";
    }
}
