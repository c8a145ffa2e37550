package com.privalio.sdk.weixin.h5pay;

public interface IH5PayCallBack {

    /**
     * 支付回调
     *
     * @param ret    结果码
     * @param reason 回调理由
     */
    void onResult(int ret, WxH5PayEventModel reason);

}
