/*
 * Adapts the game-facing interface onto the SDKApi singleton, turning its status-coded result
 * objects into calls on the S3SdkEventCallback stored by init. init must run first: it keeps the
 * activity and callback, loads the asset config map whose appId, appSecret and wxAppId entries
 * feed SDK init and pay, and starts the permission check. The initSucceeded flag, set by the init
 * callbacks, gates pay and the floating view in onResume. The two tracker singletons are started
 * either at once, when both permissions are already held, or when the permission request comes
 * back through onRequestPermissionsResult.
 */
package com.dralafen.inner;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.privalio.mbsdk.module_account.SDKApi;
import com.privalio.mbsdk.module_account.bean.AccountEventResultInfo;
import com.privalio.mbsdk.module_account.bean.GameInfoSetting;
import com.privalio.mbsdk.module_account.bean.PayEventResultInfo;
import com.privalio.mbsdk.module_account.bean.ReportEventResultInfo;
import com.privalio.mbsdk.module_account.bean.ThirdAccountEventResultInfo;
import com.privalio.mbsdk.module_account.callback.AccountCallBackLister;
import com.privalio.mbsdk.module_account.callback.InitCallBackLister;
import com.privalio.mbsdk.module_account.callback.OnExitCallback;
import com.privalio.mbsdk.module_account.callback.PayCallBackLister;
import com.privalio.mbsdk.module_account.callback.ReportCallBackLister;
import com.privalio.mbsdk.module_account.callback.SwitchUserCallBackLister;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.sdk.baseutils.permission.PermissionUtil;
import com.dralafen.out.S3SdkEventCallback;
import com.dralafen.out.S3SdkGamePayParams;
import com.dralafen.out.S3SdkGameRoleParams;
import com.obleren.sdk.ali_gism.AliGism;
import com.obleren.sdk.baiduadaction.BaiduAdAction;

import java.util.Map;

public class InnerS3Sdk implements ISdk {

    public static final String TAG = "SSS3Sdk";
    /**
     * Target for every outcome reported to the game; set in init, and null-checked in the later
     * asynchronous callbacks before use.
     */
    private S3SdkEventCallback ms3SdkEventCallback;
    /**
     * Stays false until the SDK's init success callback runs; the failure callback sets it back to
     * false.
     */
    private boolean initSucceeded;
    private Activity mAct;
    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult so that other requests are ignored.
     */
    public static final int CHECK_CODE = 20008;
    /**
     * Config loaded from assets in init; when it is null, init returns before calling the SDK, so
     * initSucceeded stays false and pay always takes its early-return branch.
     */
    private Map<String, String> map;

    @Override
    public void init(Activity mAct, String sdkAppId, String sdkAppSecret, int gameOrientationEnum,S3SdkEventCallback ms3SdkEventCallback) {
        this.mAct = mAct;
        this.ms3SdkEventCallback = ms3SdkEventCallback;

        // The values handed to the SDK come from this file's appId and appSecret entries, not from
        // the sdkAppId and sdkAppSecret arguments.
        map = XmlParseUtil.parseAssetsSdkXml(mAct, "s3SdkConfigs/data.xml");

        if (map == null) {
            InnerSllog.i(TAG, "assets下s3SdkConfigs/data.xml参数未配置");
            ms3SdkEventCallback.onInitFailure("assets下s3SdkConfigs/data.xml参数未配置");
            return;
        }

        GameInfoSetting gameInfoSetting = new GameInfoSetting(map.get("appId"), map.get("appSecret"),gameOrientationEnum);

        // loginLister is a field initializer, so it already exists here; login results arrive
        // through it later rather than through login().
        SDKApi.getInstance().init(mAct, gameInfoSetting, loginLister, new InitCallBackLister() {
            @Override
            public void onSuccess() {
                initSucceeded = true;

                InnerSllog.i(TAG, "初始化状态：初始化成功");
                InnerS3Sdk.this.ms3SdkEventCallback.onInitSuccess();
            }

            @Override
            public void onFailure(int code, String message) {
                initSucceeded = false;
                // Builds a multi-line text of the header, the error code and the SDK message on
                // separate lines, which is both logged and passed unchanged to the game.
                String initTip = "初始化状态\n" + "错误码:\n" + code +
                        "\n错误信息:\n" + message;
                InnerSllog.e(TAG, initTip);
                InnerS3Sdk.this.ms3SdkEventCallback.onInitFailure(initTip);
            }
        });
        // Runs straight after the SDK init call without waiting for either init callback.
        checkPermissions(mAct);
    }

    private void checkPermissions(Activity mAct) {
        Log.d(TAG, "checkPermissions: 3.0.1");
        // Runtime permissions exist only from API 23; on older devices both trackers start
        // immediately.
        boolean isMarshmallow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (isMarshmallow) {
            boolean storageGranted = PermissionUtil.checkPermission(mAct, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Phone state is checked only when storage is granted, so phoneStateGranted being true
            // already implies both permissions are held.
            boolean phoneStateGranted = storageGranted && PermissionUtil.checkPermission(mAct, Manifest.permission.READ_PHONE_STATE);
            if (storageGranted && phoneStateGranted) {
                BaiduAdAction.getInstance().onRequestPermissionsResult();
                AliGism.getInstance().onLaunchApp();
            } else {
                // The answer arrives in the activity's own permission callback; the game has to
                // forward it to onRequestPermissionsResult here, or the trackers never start.
                mAct.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, InnerS3Sdk.CHECK_CODE);
            }
        } else {
            BaiduAdAction.getInstance().onRequestPermissionsResult();
            AliGism.getInstance().onLaunchApp();
        }
    }

    @Override
    public void login() {
        SDKApi.getInstance().login(mAct);
    }

    @Override
    public void loginOut() {
        // The floating view is hidden before the account switch; onResume starts it again once
        // init has succeeded.
        SDKApi.getInstance().stopFloating();
        // Only SWITCH_ACCOUNT_SUCCESS notifies the game of a logout; any other status code is only
        // logged.
        SDKApi.getInstance().switchAccount(mAct, new SwitchUserCallBackLister() {
            @Override
            public void onSwitchUserEventCallBack(AccountEventResultInfo result) {
                InnerSllog.w(TAG, "sdk账号登出成功：" + result.getMessage());
                if (EventTypeCode.SWITCH_ACCOUNT_SUCCESS == result.getStatusCode() && ms3SdkEventCallback != null) {
                    ms3SdkEventCallback.onLogOut();
                }
            }
        });
    }

    @Override
    public void reportRoleInfo(S3SdkGameRoleParams s3SdkGameRoleParams) {
        // Role fields go to the SDK exactly as held in the params object; the report result is
        // only logged and never reaches the game callback.
        SDKApi.getInstance().report(mAct, s3SdkGameRoleParams.getServerId(), s3SdkGameRoleParams.getServerName(),
                s3SdkGameRoleParams.getRoleId(), s3SdkGameRoleParams.getRoleName(), s3SdkGameRoleParams.getRoleLevel(),
                s3SdkGameRoleParams.getBalance(), s3SdkGameRoleParams.getVip(), new ReportCallBackLister() {
                    @Override
                    public void onReportEventCallBack(ReportEventResultInfo result) {
                        InnerSllog.i(TAG, "角色信息上报：" + result);
                    }
                });
    }

    @Override
    public void pay(String merchandiseID, final S3SdkGamePayParams s3SdkGamePayParams) {
        // Blocks payment before init succeeds or after it fails, reporting onPayFailure to the
        // game instead of calling the SDK.
        if (!initSucceeded) {
            InnerSllog.e(TAG, "尚未初始化！");
            if (ms3SdkEventCallback != null) {
                ms3SdkEventCallback.onPayFailure("尚未初始化！");
            }
            return;
        }
        // The wxAppId entry from the asset config is sent with every payment; merchandiseID is not
        // passed on to the SDK.
        SDKApi.getInstance().pay(mAct, map.get("wxAppId"), s3SdkGamePayParams.getProductName(), s3SdkGamePayParams.getPrice(), s3SdkGamePayParams.getExtension(), new PayCallBackLister() {
            @Override
            public void onPayEventCallBack(PayEventResultInfo result) {
                InnerSllog.i(TAG, "支付结果: " + result);
                // Any status other than PAY_SUCCESS is reported to the game as a failure carrying
                // the SDK's message.
                if (EventTypeCode.PAY_SUCCESS == result.getStatusCode()) {
                    if (ms3SdkEventCallback != null) {
                        ms3SdkEventCallback.onPaySuccess();
                    }
                } else {
                    if (ms3SdkEventCallback != null) {
                        ms3SdkEventCallback.onPayFailure(result.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void showExitUI() {
        // onExitGame reaches the game only when the SDK reports that its exit flow has completed.
        SDKApi.getInstance().exitGame(mAct, new OnExitCallback() {
            @Override
            public void onCompleted() {
                if (ms3SdkEventCallback != null) {
                    ms3SdkEventCallback.onExitGame();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // The floating view is started only after a successful init, while the resume statistics
        // call runs in every case.
        if (initSucceeded) {
            SDKApi.getInstance().startFloating();
        }
        SDKApi.getInstance().onResumeTJ();
    }


    @Override
    public void onPause() {
        // Mirrors onResume: the floating view is hidden and the pause is recorded for the SDK
        // statistics.
        SDKApi.getInstance().stopFloating();
        SDKApi.getInstance().onPauseTJ();
    }

    /**
     * 登录回调
     */
    AccountCallBackLister loginLister = new AccountCallBackLister() {
        @Override
        public void onAccountEventCallBack(AccountEventResultInfo result) {
            // Handles every login result from the SDK; uid and token are read from playerInfo only
            // on LOGIN_SUCCESS, and other codes report the SDK message as a login failure.
            InnerSllog.i(TAG, "登录结果: " + result);
            if (EventTypeCode.LOGIN_SUCCESS == result.getStatusCode()) {
                String userId = result.getPlayerInfo().getUid();
                String token = result.getPlayerInfo().getToken();
                if (ms3SdkEventCallback != null) {
                    ms3SdkEventCallback.onLoginSuccess(userId, token);
                }
            } else {
                if (ms3SdkEventCallback != null) {
                    ms3SdkEventCallback.onLoginFailure(result.getMessage());
                }
            }
        }

        @Override
        public void onThirdAccountEventCallBack(ThirdAccountEventResultInfo result) {
            InnerSllog.i(TAG, "第三方登录？结果: " + result);
        }

        @Override
        public void onSwitchAccountCallBack(AccountEventResultInfo result) {
            // Every account-switch event arriving here is reported as a logout with no status
            // check, unlike the callback used in loginOut.
            if (ms3SdkEventCallback != null) {
                ms3SdkEventCallback.onLogOut();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Only the floating view is stopped here; nothing else is released.
        SDKApi.getInstance().stopFloating();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "checkPermissions: 3.0.1 requestCode:" + requestCode);
        InnerSllog.i(TAG, " requestCode= " + requestCode);
        // Only this class's request code is handled; the trackers start once READ_PHONE_STATE
        // appears among the requested permissions, and grantResults is passed to the ad-action
        // tracker unchanged.
        if (CHECK_CODE == requestCode) {
            for (String permission : permissions) {
                if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                    InnerSllog.i(TAG, " permission= " + permission);
                    BaiduAdAction.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
                    AliGism.getInstance().onLaunchApp();
                    // Stops after the first match, so the trackers are started only once per
                    // callback.
                    break;
                }
            }
        }
    }

}
