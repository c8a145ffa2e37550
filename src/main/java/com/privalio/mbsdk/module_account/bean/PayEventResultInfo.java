/*
 * Immutable in use, since it has only getters and a full constructor. It carries the payment
 * outcome, order number and the game's attach data back to the pay listener.
 */
package com.privalio.mbsdk.module_account.bean;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * Payment result, event type 106: 8000 ok, 8001 fail, 8002 cancel. attach is the game's own order
 * data sent with the payment.
 */
public class PayEventResultInfo implements NotProguard {

    public int eventType;
    public int statusCode;
    public String message;
    /**
     * Echoed back unchanged, so the game can match the result to its own order; on the
     * not-logged-in failure orderNo is empty.
     */
    public String attach;
    public String orderNo;

    public PayEventResultInfo(int eventType, int statusCode, String message, String attach, String orderNo) {
        this.eventType = eventType;
        this.statusCode = statusCode;
        this.message = message;
        this.attach = attach;
        this.orderNo = orderNo;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PayEventResultInfo{eventType=" + eventType + ", statusCode=" + statusCode + ", message=" + message
                + ", attach=" + attach + ", orderNo=" + orderNo + "}";
    }
}
