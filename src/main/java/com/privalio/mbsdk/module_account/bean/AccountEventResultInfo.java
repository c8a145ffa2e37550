/*
 * Result of a login or switch-account request, filled through its setters and handed to the game's
 * listener. eventType tells the two kinds apart, and statusCode carries the outcome code within
 * that kind.
 */
package com.privalio.mbsdk.module_account.bean;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * Login (event type 100: 1000 ok, 1001 fail, 1002 cancel) and switch-account (event type 102:
 * 2000 ok, 2001 fail) result.
 */
public class AccountEventResultInfo implements NotProguard {

    public int eventType;
    public int statusCode;
    public String message;
    public PlayerInfo playerInfo;
    /**
     * Null unless setCertificationInfo was called, and there is no getter, so the game reads it as
     * the field.
     */
    public CertificationInfo certificationInfo;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public void setPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public void setCertificationInfo(CertificationInfo certificationInfo) {
        this.certificationInfo = certificationInfo;
    }

    @Override
    public String toString() {
        // The player part prints through PlayerInfo.toString, so the token and password stay out
        // of this text.
        return "AccountEventResultInfo{eventType=" + eventType + ", statusCode=" + statusCode + ", message=" + message
                + ", playerInfo=" + playerInfo + ", certificationInfo=" + certificationInfo + "}";
    }
}
