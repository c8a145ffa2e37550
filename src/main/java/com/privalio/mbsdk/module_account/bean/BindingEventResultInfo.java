/*
 * Result of a phone binding, built through setters and passed to the binding listener. The account
 * the binding applied to travels with it.
 */
package com.privalio.mbsdk.module_account.bean;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * Phone binding result, event type 105: 5001 ok, 5002 fail, 5003 cancel.
 */
public class BindingEventResultInfo implements NotProguard {

    public int eventType;
    public int statusCode;
    public String message;
    /**
     * BindingManage sets an empty BAccountBean on failure, so this is non-null there, though its
     * fields are null.
     */
    public BAccountBean accountBean;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BAccountBean getAccountBean() {
        return accountBean;
    }

    public void setAccountBean(BAccountBean accountBean) {
        this.accountBean = accountBean;
    }

    @Override
    public String toString() {
        // The account prints through BAccountBean.toString, which leaves out the password.
        return "BindingEventResultInfo{eventType=" + eventType + ", statusCode=" + statusCode + ", message=" + message
                + ", accountBean=" + accountBean + "}";
    }
}
