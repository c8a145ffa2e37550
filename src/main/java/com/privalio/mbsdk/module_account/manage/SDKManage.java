/*
 * Turns a raw login status into a LOGIN result event for the game's registered listener, moves the
 * user from the login screen to the certification or phone-binding page, and saves login data.
 * CallBackToProject depends on getLoginCodeOut and getLoginMessageOut to normalize the status and
 * message. A raw 200 becomes the success code and text, and a raw cancel code passes through.
 * Anything else becomes a failure that keeps the caller's message. saveloginData writes the
 * session to an in-memory cache and two preference stores. All methods are static and share no
 * fields.
 */
package com.privalio.mbsdk.module_account.manage;

import android.app.Activity;
import android.text.TextUtils;

import com.privalio.mbsdk.module_account.AccountManager;
import com.privalio.mbsdk.module_account.bean.AccountEventResultInfo;
import com.privalio.mbsdk.module_account.bean.CertificationInfo;
import com.privalio.mbsdk.module_account.bean.PlayerInfo;
import com.privalio.mbsdk.module_account.callback.BindingCallBackLister;
import com.privalio.mbsdk.module_account.callback.CertificationCallBackLister;
import com.privalio.mbsdk.module_account.view.BindPhoneActivity;
import com.privalio.mbsdk.module_account.view.CertificationActivity;
import com.privalio.mbsdk.module_init.db.manage.UserDataCache;
import com.privalio.mbsdk.module_init.db.table.UserToken;
import com.privalio.mbsdk.utils.business.cache.BaseCache;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.mbsdk.utils.utils_base.config.TypeConfig;
import com.privalio.mbsdk.utils.utils_base.utils.SharedPrefs_gameset;
import com.privalio.mbsdk.utils.utils_base.utils.TimeUtil;
import com.privalio.mbsdk.utils.utils_base.utils.ToastUtil;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;

public class SDKManage {


    /**
     * 回调给游戏方
     * <p>
     * state_result   200 代表登录成功   1002 为取消   其他为失败
     */
    public static void CallBackToProject(Activity activity, int state_result, PlayerInfo update_playerinfo, CertificationInfo update_certificationinfo, String message) {
        // The event is typed LOGIN whatever the outcome, while status and message go through the
        // two converters below so the game gets normalized values.
        AccountEventResultInfo eventResult = new AccountEventResultInfo();
        eventResult.setStatusCode(getLoginCodeOut(state_result));
        eventResult.setPlayerInfo(update_playerinfo);
        eventResult.setCertificationInfo(update_certificationinfo);
        eventResult.setMessage(getLoginMessageOut(state_result, message));
        eventResult.setEventType(TypeConfig.LOGIN);

        // With no listener registered the result is dropped silently, yet the success toast below
        // still appears.
        if (AccountManager.getInstance().getProjectLoginCallBackListener() != null) {
            AccountManager.getInstance().getProjectLoginCallBackListener().onAccountEventCallBack(eventResult);
        }

        if (state_result == 200) {
            ToastUtil.show(activity, "登录成功");
        }
    }
    /**
     * 转换登录回调code
     *
     * @param state_result
     * @return 1000 成功   1002 取消   1001 失败
     */
    public static int getLoginCodeOut(int state_result) {
        // Starting from the cancel code lets a raw status equal to LOGIN_CANCEL pass through
        // unchanged; for example 200 gives LOGIN_SUCCESS and 500 gives LOGIN_FAILURE.
        int code = EventTypeCode.LOGIN_CANCEL;
        if (state_result == 200) {
            code = EventTypeCode.LOGIN_SUCCESS;
        } else if (state_result != EventTypeCode.LOGIN_CANCEL) {
            code = EventTypeCode.LOGIN_FAILURE;
        }
        return code;
    }

    /**
     * 转换登录回调message
     * 登录成功   登录取消   其他情况返回原message
     *
     * @return
     */
    public static String getLoginMessageOut(int state_result, String message) {
        // Only success and cancel get fixed text; a failure returns the caller's message as given,
        // even if it is null.
        if (state_result == 200) {
            message = "登录成功";
        } else if (state_result == EventTypeCode.LOGIN_CANCEL) {
            message = "登录取消";
        }
        return message;
    }

    /**
     * 去实名认证
     */
    public static void doCertification(Activity activity, String realName, String idNo, CertificationCallBackLister certificationCallBackLister) {
        // The certification page opens only when the name or the ID number is missing; when both
        // are present nothing happens and the current activity stays open.
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idNo)) {
            CertificationActivity.cert(activity, CertificationActivity.pageFrom_Login, certificationCallBackLister);
            // The login activity is finished after the new page is launched, so it is not left
            // behind the certification page.
            activity.finish();
        }
    }

    /**
     * 去绑定手机
     *
     * @param activity
     */
    public static void doBindphone(Activity activity, BindingCallBackLister bindingcallbacklister) {
        // Unlike certification, this runs unconditionally and always closes the calling activity.
        BindPhoneActivity.bindphone(activity, BindPhoneActivity.pageFrom_Login, bindingcallbacklister);
        activity.finish();
    }

    /**
     * 保存登录相关信息
     *
     * @param activity
     * @param state_loginType
     * @param userId
     * @param account
     * @param password
     * @param token
     * @param appKey
     * @param idNo
     * @param phone
     * @param realName
     * @param flag_newuser
     * @param flag_verified
     * @param appId
     * @param channelId
     */
    public static void saveloginData(Activity activity, int state_loginType, String userId, String account, String password, String token, String appKey, String idNo, String phone, String realName, String flag_newuser, String flag_verified, String appId, String channelId) {
        // A single timestamp is taken so the stored token record and the saved login time agree.
        String login_time = TimeUtil.getcurrentTime();
        // A UserToken row is saved only for login type 0 or when flag_newuser is "1"; other logins
        // leave the saved token data unchanged.
        if (state_loginType == 0 || "1".equals(flag_newuser)) {
            UserDataCache.saveUserToken(new UserToken(userId, state_loginType, account, password, 1, login_time));
        }

        //缓存
        BaseCache.getInstance().put("user_toke", token);
        // Together with the token entry above, these cache entries hold the session in memory, and
        // the preference writes below persist the same values.
        BaseCache.getInstance().put("app_id", appId);
        BaseCache.getInstance().put("channel_id", channelId);

        // App and channel IDs go to the game-settings store, separate from the login store used
        // for the remaining values.
        SharedPrefs_gameset.putValue(activity, "shareprefs_gameset_appId", appId);
        SharedPrefs_gameset.putValue(activity, "shareprefs_gameset_channelId", channelId);
        // The login state is set to true on every call, and this method never writes false.
        SharedPrefs.putValue(activity, "shareprefs_login_state", true);
        SharedPrefs.putValue(activity, "shareprefs_logintype", state_loginType);
        SharedPrefs.putValue(activity, "shareprefs_account", account);
        SharedPrefs.putValue(activity, "shareprefs_token", token);
        SharedPrefs.putValue(activity, "shareprefs_app_key", appKey);
        SharedPrefs.putValue(activity, "shareprefs_idno", idNo);
        SharedPrefs.putValue(activity, "shareprefs_phone", phone);
        SharedPrefs.putValue(activity, "shareprefs_realname", realName);
        SharedPrefs.putValue(activity, "shareprefs_uid", userId);
        // 是否是第一次登陆
        SharedPrefs.putValue(activity, "shareprefs_newuser", flag_newuser);
        // 是否已实名认证
        SharedPrefs.putValue(activity, "shareprefs_verified", flag_verified);

        SharedPrefs.putValue(activity, "shareprefs_logintime", login_time);
    }

}
