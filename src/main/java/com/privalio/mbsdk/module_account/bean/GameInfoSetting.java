package com.privalio.mbsdk.module_account.bean;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * The game's SDK settings: channel key and secret, and the screen orientation (an
 * ActivityInfo.SCREEN_ORIENTATION_* value). The secret is left out of toString.
 */
public class GameInfoSetting implements NotProguard {

    public String channelKey;
    public String channelSecretKey;
    public int sdkOrientation;

    public GameInfoSetting(String channelKey, String channelSecretKey, int sdkOrientation) {
        this.channelKey = channelKey;
        this.channelSecretKey = channelSecretKey;
        this.sdkOrientation = sdkOrientation;
    }

    @Override
    public String toString() {
        return "GameInfoSetting{channelKey=" + channelKey + ", sdkOrientation=" + sdkOrientation + "}";
    }
}
