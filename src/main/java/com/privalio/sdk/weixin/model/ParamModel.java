/*
 * Process-wide holder of two strings, a WeChat app id and a game id, behind a synchronized, lazily
 * created singleton; both start as "" until set.
 */
package com.privalio.sdk.weixin.model;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * WeChat app id and game id kept for the process, read by the wxapi entry activities.
 */
public class ParamModel implements NotProguard {

    private static ParamModel instance;

    private String appId = "";
    private String gameId = "";

    private ParamModel() {
    }

    /**
     * synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ParamModel getInstance() {
        if (instance == null) {
            instance = new ParamModel();
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The value is stored as given, with no check; null included.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    @Override
    public String toString() {
        return "ParamModel{appId=" + appId + ", gameId=" + gameId + "}";
    }
}
