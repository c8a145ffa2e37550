/*
 * Third-party account result with no setters, so its fields are written and read directly.
 */
package com.privalio.mbsdk.module_account.bean;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * Result of a third-party account event.
 */
public class ThirdAccountEventResultInfo implements NotProguard {

    public int eventType;
    public int statusCode;
    public String message;

    @Override
    public String toString() {
        return "ThirdAccountEventResultInfo{eventType=" + eventType + ", statusCode=" + statusCode + ", message=" + message + "}";
    }
}
