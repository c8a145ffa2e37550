/*
 * Value holder for a WeChat login outcome. The constructor sets the status code, message, auth
 * code and user profile fields; only the code has a getter, and toString prints every field for
 * logging.
 */
package com.privalio.sdk.weixin.login;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * WeChat login result posted on EventBus; the user fields are empty when the login failed.
 */
public class WxLoginEventModel implements NotProguard {

    private int code;
    private String msg;
    private String authCode;
    private String openId;
    private String unionId;
    private String nickName;
    private String headImgUrl;

    public WxLoginEventModel(int code, String msg, String authCode, String openId, String unionId,
                             String nickName, String headImgUrl) {
        this.code = code;
        this.msg = msg;
        this.authCode = authCode;
        this.openId = openId;
        this.unionId = unionId;
        this.nickName = nickName;
        this.headImgUrl = headImgUrl;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // toString prints every field, the auth code and user ids included.
        return "WxLoginEventModel{code=" + code + ", msg=" + msg + ", authCode=" + authCode + ", openId=" + openId
                + ", unionId=" + unionId + ", nickName=" + nickName + ", headImgUrl=" + headImgUrl + "}";
    }
}
