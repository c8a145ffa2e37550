/*
 * Value holder for a WeChat app pay outcome: a status code and a message fixed by the constructor,
 * with getters and a toString for logging.
 */
package com.privalio.sdk.weixin.pay;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * WeChat app pay result posted on EventBus (codes in WXRetCode).
 */
public class WxPayEventModel implements NotProguard {

    private int code;
    private String msg;

    public WxPayEventModel(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "WxPayEventModel{code=" + code + ", msg=" + msg + "}";
    }
}
