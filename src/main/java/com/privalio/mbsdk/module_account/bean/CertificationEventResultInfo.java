/*
 * Result of a real-name certification, built through setters and handed to the certification
 * listener. The player's certification state travels with the status code.
 */
package com.privalio.mbsdk.module_account.bean;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * Real-name certification result, event type 103: 3000 ok, 3001 fail, 3002 cancel.
 */
public class CertificationEventResultInfo implements NotProguard {

    public int eventType;
    public int statusCode;
    public String msg;
    /**
     * On the not-logged-in failure it holds false, false and an empty age rather than null.
     */
    public CertificationInfo certificationInfo;

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCertificationInfo(CertificationInfo certificationInfo) {
        this.certificationInfo = certificationInfo;
    }

    @Override
    public String toString() {
        // Only statusCode has a getter; the message and info fields are read directly.
        return "CertificationEventResultInfo{eventType=" + eventType + ", statusCode=" + statusCode + ", msg=" + msg
                + ", certificationInfo=" + certificationInfo + "}";
    }
}
