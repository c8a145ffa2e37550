/*
 * Callback for login requests: onSuccess gets the player and certification details with the app
 * and channel IDs, and onFailure gets a message; both receive the operation type.
 */
package com.privalio.mbsdk.module_account.net;

import com.privalio.mbsdk.module_account.bean.CertificationInfo;
import com.privalio.mbsdk.module_account.bean.PlayerInfo;

/**
 * 登录接口
 */

public interface HttpLoginCallBack {

    void onSuccess(int operatetype,PlayerInfo playerInfo,CertificationInfo certificationInfo,String appId,String channelId);
    /**操作失败的回调*/
    void onFailure(int operatetype, String message);

}
