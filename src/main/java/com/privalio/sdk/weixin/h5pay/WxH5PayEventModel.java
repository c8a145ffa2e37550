package com.privalio.sdk.weixin.h5pay;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * WeChat H5 pay result posted on EventBus by FYH5PayActivity, with the order it belongs to.
 */
public class WxH5PayEventModel implements NotProguard {

    private int code;
    private String msg;
    private String orderNo;

    public WxH5PayEventModel(int code, String msg, String orderNo) {
        this.code = code;
        this.msg = msg;
        this.orderNo = orderNo;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String toString() {
        return "WxH5PayEventModel{code=" + code + ", msg=" + msg + ", orderNo=" + orderNo + "}";
    }
}
