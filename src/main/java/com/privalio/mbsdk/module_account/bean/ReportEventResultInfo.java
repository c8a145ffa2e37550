/*
 * Result of a role report with its status code, built in one go through the constructor.
 */
package com.privalio.mbsdk.module_account.bean;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * Role report result, event type 104: 6000 ok, 6001 fail.
 */
public class ReportEventResultInfo implements NotProguard {

    public int eventType;
    public int statusCode;
    public String message;

    /**
     * ReportManager passes the literal 104 as eventType in every call.
     */
    public ReportEventResultInfo(int eventType, int statusCode, String message) {
        this.eventType = eventType;
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "ReportEventResultInfo{eventType=" + eventType + ", statusCode=" + statusCode + ", message=" + message + "}";
    }
}
