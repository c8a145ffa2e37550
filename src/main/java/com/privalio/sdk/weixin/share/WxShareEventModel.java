/*
 * Value holder for a WeChat share outcome: a status code and a message set once in the
 * constructor; only the code has a getter.
 */
package com.privalio.sdk.weixin.share;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * WeChat share result posted on EventBus (codes in WXRetCode).
 */
public class WxShareEventModel implements NotProguard {

    private int code;
    private String msg;

    public WxShareEventModel(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "WxShareEventModel{code=" + code + ", msg=" + msg + "}";
    }
}
