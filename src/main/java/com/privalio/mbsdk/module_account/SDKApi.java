/*
 * Serves as the game-facing entry point for setup, login, account switching, phone binding,
 * certification, role reporting, payment, exit and analytics lifecycle hooks. init checks the
 * settings, then resolves channel name, keys and tongji channel from three sources in turn:
 * manifest, a 49-character HumeSDK string, and a dash-separated PackerNg market string. Each later
 * source overrides the earlier ones before InitManager is called. Login, switch and exit delegate
 * to AccountManager. The other calls pass the shareprefs_token value to a manager, forward its
 * result to the game and then record the outcome through TongjiManger.zdyTJ. The static
 * gameActivity is shared by the floating ball and the lifecycle hooks, so init or login must run
 * before them.
 */
package com.privalio.mbsdk.module_account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.hume.readapk.HumeSDK;
import com.privalio.mbsdk.module_account.bean.AccountEventResultInfo;
import com.privalio.mbsdk.module_account.bean.BAccountBean;
import com.privalio.mbsdk.module_account.bean.BindingEventResultInfo;
import com.privalio.mbsdk.module_account.bean.CertificationEventResultInfo;
import com.privalio.mbsdk.module_account.bean.GameInfoSetting;
import com.privalio.mbsdk.module_account.bean.PayEventResultInfo;
import com.privalio.mbsdk.module_account.bean.ReportEventResultInfo;
import com.privalio.mbsdk.module_account.callback.AccountCallBackLister;
import com.privalio.mbsdk.module_account.callback.BindingCallBackLister;
import com.privalio.mbsdk.module_account.callback.CertificationCallBackLister;
import com.privalio.mbsdk.module_account.callback.InitCallBackLister;
import com.privalio.mbsdk.module_account.callback.OnExitCallback;
import com.privalio.mbsdk.module_account.callback.PayCallBackLister;
import com.privalio.mbsdk.module_account.callback.ReportCallBackLister;
import com.privalio.mbsdk.module_account.callback.SwitchUserCallBackLister;
import com.privalio.mbsdk.module_account.floatview.FBSDK;
import com.privalio.mbsdk.module_account.floatview.XYGameSDKUtil;
import com.privalio.mbsdk.module_account.manage.BindingManage;
import com.privalio.mbsdk.module_account.manage.CertificationManager;
import com.privalio.mbsdk.module_account.manage.PayManage;
import com.privalio.mbsdk.module_account.manage.ReportManager;
import com.privalio.mbsdk.module_account.tongji.TongjiChannelManifestUtil;
import com.privalio.mbsdk.module_account.tongji.TongjiManger;
import com.privalio.mbsdk.module_account.view.AccountCenterActivity;
import com.privalio.mbsdk.module_account.view.KefuActivity;
import com.privalio.mbsdk.module_init.InitManager;
import com.privalio.mbsdk.utils.utils_base.config.EventTypeCode;
import com.privalio.mbsdk.utils.utils_base.interfaces.CallBackListener;
import com.privalio.sdk.baseutils.channel.PackerNg;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.notproguard.NotProguard;
import com.privalio.sdk.baseutils.sharedprefs.SharedPrefs;
import com.obleren.sdk.ali_gism.AliGism;
import com.obleren.sdk.baiduadaction.BaiduAdAction;
import com.obleren.sdk.guangdiantong.Guangdiantong;
import com.obleren.sdk.ocean.Ocean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SDKApi implements NotProguard {
    /**
     * Only assigned after init's checks pass; onSwitchAccountMsg calls it, so switch events rely
     * on a successful init.
     */
    public AccountCallBackLister mLoginLister;
    /**
     * Checked by both stopFloating and startFloating, so the ball is only hidden when marked shown
     * and only created when marked hidden.
     */
    public static boolean isFloatingShowing;
    /**
     * Static and shared across calls; init and login overwrite it, and the floating-ball methods
     * and lifecycle hooks all use it rather than a passed-in activity.
     */
    public static Activity gameActivity;
    /**
     * Stays -1 until init resolves it from the manifest, HumeSDK or market string.
     */
    public int tongji_channel = -1;


    // 静态变量，
    // volatile变量作用或者说意义（就是使得线程松耦合，彼此的操作是有可见性的）
    public volatile static SDKApi INSTANCE;

    /**
     * @comment 对外公开的获取单例对象的方法
     * 这里用的是DCL机制
     */
    public static SDKApi getInstance() {

        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (SDKApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDKApi();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * @param context 上下文，建议使用
     * @param settings 游戏信息设置，必传
     * @param loginLister 登陆回调，必传
     * @param callback 初始化回调
     * @description: 初始化。 * 调用SDK其它接口之前，必须先调用此接口。
     */
    public void init(Activity context, GameInfoSetting settings, final AccountCallBackLister loginLister, final InitCallBackLister callback) {
        // Any exception in setup, including a failed number parse below, is caught and reported to
        // callback as INIT_FAIL.
        try {
            gameActivity = context;
            // 注册EventBus
            if (!EventBus.getDefault().isRegistered(INSTANCE)) {
                EventBus.getDefault().register(INSTANCE);
            }
            // Both keys must be non-empty and the orientation must be one of the four landscape or
            // portrait constants. Otherwise a toast is shown and init returns without calling
            // callback.
            if (TextUtils.isEmpty(settings.channelKey) || TextUtils.isEmpty(settings.channelSecretKey)
                    || (
                        settings.sdkOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                        settings.sdkOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT &&
                        settings.sdkOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE &&
                        settings.sdkOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)) {

                Toast.makeText(context, "param one of GameInfoSetting is null, please checks first", Toast.LENGTH_SHORT).show();
                return;
            }
            if (loginLister == null ) {
                Toast.makeText(context, "param one of lister is null, please checks first", Toast.LENGTH_SHORT).show();
                return;
            }

            // Manifest values are the baseline, and the two sources below may replace them.
            tongji_channel = TongjiChannelManifestUtil.getTongjiChannel(context);
            String  channel= TongjiChannelManifestUtil.getXSLChannelName(context);

            String channelKey = settings.channelKey;
            String channelSecretKey = settings.channelSecretKey;

            //从HumeSDK读取渠道信息，长度为49时覆盖渠道配置
            String tTchannel =  HumeSDK.getChannel(context);
            if(TextUtils.isEmpty(tTchannel)){
                Logs.d(" tTchannel空 ");
            }else {
                if(!TextUtils.isEmpty(tTchannel)&&tTchannel.length()==49) {
                    channel = tTchannel.substring(0, 16);
                    channelKey = tTchannel.substring(0, 16);
                    channelSecretKey = tTchannel.substring(16, 48);
                    tongji_channel = Integer.parseInt(tTchannel.substring(48, 49));
                }
            }


            //读取多渠道打包的渠道信息
            String market = PackerNg.getMarket(context);
            Logs.e("xsl "+ "market= " + market);
            //用-隔开 渠道名称 appkey appsecretkey 统计渠道
            if (!TextUtils.isEmpty(market) && market.contains("-")) {
                channel = market.split("-")[0];
                channelKey = market.split("-")[1];
                channelSecretKey = market.split("-")[2];
                tongji_channel = Integer.parseInt(market.split("-")[3]);
            }

            Logs.v("xsl "+ "tongji_channel= " + tongji_channel);
            Logs.v("xsl "+ "channel= " + channel);
            Logs.v("xsl "+ "channelKey= " + channelKey);
            // The secret is masked in logs; only whether it is set is shown.
            Logs.v("xsl "+ "channelSecretKey= " + (TextUtils.isEmpty(channelSecretKey) ? "" : "***"));


            // Only tongji channel 2 starts Ocean at init.
            if (2 == tongji_channel) {
                Ocean.getInstance().onInit(context);
            }
            // The listener is stored here and in AccountManager before the InitManager call, so it
            // is already in place however that call completes.
            mLoginLister = loginLister;
            AccountManager.getInstance().setProjectLoginCallBackListener(loginLister);

            // The InitManager outcome is passed straight to callback, which must therefore be
            // non-null.
            InitManager.getInstance().init(context, channel,channelKey,channelSecretKey,settings.sdkOrientation, Logs.isIsShow(),
                    new CallBackListener() {
                        @Override
                        public void onSuccess(Object obj) {
                            callback.onSuccess();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            callback.onFailure(errorCode, errorMsg);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(EventTypeCode.INIT_FAIL, "初始化失败, errmsg=" + e.getMessage());
        }
    }

    /**
     * @param context 建议使用Activity上下文
     * @description: 登陆
     */
    public void login(Activity context) {
        // The static activity is also updated here, so the floating-ball methods use this activity
        // afterwards.
        gameActivity = context;
        AccountManager.getInstance().showLoginView(gameActivity);
    }


    /**
     * @description: 隐藏浮标
     */
    public void stopFloating() {
        // Does nothing unless isFloatingShowing is true, so calling it when no ball is shown is
        // harmless.
        if (isFloatingShowing){
            FBSDK.getInstance().hideFloatBall(gameActivity); // 隐藏浮标
        }
    }

    /**
     * @description: 打开浮标 并设置浮标点击回调
     */
    public void startFloating() {
        Logs.d("isFullScreen " + XYGameSDKUtil.isFullScreen(gameActivity));
        //是登陆状态才打开悬浮窗
        boolean is_login = SharedPrefs.getValue(gameActivity, "shareprefs_login_state", false);
        if (!isFloatingShowing && is_login) {
            FBSDK.getInstance().initShowFloatBall(gameActivity);
            // Both click handlers start screens from the static gameActivity, not from the
            // activity in use when the ball was clicked.
            FBSDK.getInstance().setPersonListen(new FBSDK.OnClickLPersonListen() {
                @Override
                public void onclickPerson() {
                    //定义点击浮标中的用户中心时触发的回调方法
                    gameActivity.startActivity(new Intent(gameActivity, AccountCenterActivity.class));
                }
            });

            FBSDK.getInstance().setKFListen(new FBSDK.OnClickKFListen() {
                @Override
                public void onclickKF() {
                    //定义点击浮标中的客服中心时触发的回调方法
                    gameActivity.startActivity(new Intent(gameActivity, KefuActivity.class));
                }
            });
        }
    }

    /**
     * @description: 绑定手机
     */
    public void bindphone(final Activity gameActivity, final BindingCallBackLister callback) {
        // Reads an empty string when no one is logged in; the token is passed on without a check.
        String token = SharedPrefs.getValue(gameActivity, "shareprefs_token", "");
        BindingManage.getInstance().callBindPhone(gameActivity, token,
                new BindingCallBackLister() {
                    @Override
                    public void onBindingEventCallBack(BindingEventResultInfo eventResultInfo) {
                        // On success, the bound account is saved locally with login type 0 and the
                        // visitor identity is dropped, before the game's callback runs.
                        if (eventResultInfo.getStatusCode() == EventTypeCode.BINDING_PHONE_SUCCESS) {

                            BAccountBean bAccountBean = eventResultInfo.getAccountBean();
                            String uid = bAccountBean.getUid();
                            String account = bAccountBean.getAccount();
                            String pwd = bAccountBean.getPassword();

                            AccountManager.getInstance().bindManage(gameActivity, uid, 0,  account, pwd);
                        }
                        callback.onBindingEventCallBack(eventResultInfo);

                        boolean success = false;
                        if (eventResultInfo.getStatusCode() == EventTypeCode.BINDING_PHONE_SUCCESS) {
                            success = true;
                        }

                        // The uid comes from the result's account bean whether or not the binding
                        // succeeded.
                        TongjiManger.zdyTJ(gameActivity, eventResultInfo.getAccountBean().getUid(),
                                "bindphone", "bangdingshouji", success);
                    }
                });
    }

    /**
     * @description: 实名认证
     */
    public void certification(final Activity gameActivity, final CertificationCallBackLister callback) {
        String token = SharedPrefs.getValue(gameActivity, "shareprefs_token", "");
        CertificationManager.getInstance().callCertification(gameActivity, token, true,
                new CertificationCallBackLister() {
                    @Override
                    public void onCertificationEventCallBack(CertificationEventResultInfo eventResultInfo) {
                        callback.onCertificationEventCallBack(eventResultInfo);

                        // The uid is read from prefs after the game's callback runs and is empty
                        // if none was stored.
                        String uid = SharedPrefs.getValue(gameActivity, "shareprefs_uid", "");

                        boolean success = false;
                        if (eventResultInfo.getStatusCode() == EventTypeCode.CERTIFICATION_SUCCESS) {
                            success = true;
                        }

                        TongjiManger.zdyTJ(gameActivity, uid,
                                "certification", "shiminrenzhen", success);
                    }
                });
    }

    /**
     * @param gameActivity 必须传Activity上下问
     * @param callback 账号切换回调接口
     * @description:切换用户
     */
    public void switchAccount(final Activity gameActivity, final SwitchUserCallBackLister callback) {

        // Wraps the game's callback so every switch outcome is also recorded. Because the wrapper
        // is never null, AccountManager's null-listener branch is not reached from here.
        AccountManager.getInstance().switchAccount(gameActivity, new SwitchUserCallBackLister() {
            @Override
            public void onSwitchUserEventCallBack(AccountEventResultInfo eventResultInfo) {
                callback.onSwitchUserEventCallBack(eventResultInfo);
                boolean success = false;
                if (eventResultInfo.getStatusCode() == EventTypeCode.SWITCH_ACCOUNT_SUCCESS) {
                    success = true;
                }

                // The uid comes from the PlayerInfo that AccountManager.switchAccount newly
                // constructs, not from the logged-in player.
                TongjiManger.zdyTJ(gameActivity, eventResultInfo.getPlayerInfo().getUid(),
                        "switchAccount", "qiehuanzhanghao", success);
            }
        });
    }

    /**
     * @param serverId    区服ID
     * @param serverName  区服名称
     * @param role_id     角色ID
     * @param role_name   角色名称
     * @param role_level  角色等级
     * @param role_sex    角色性别
     * @param role_career 角色职业
     * @param callback    上报信息事件回调接口
     * @description: 上报游戏信息
     */
    public void report(final Activity gameActivity, String serverId, String serverName, String role_id, String role_name, String role_level,
                       String role_sex, String role_career, final ReportCallBackLister callback) {

        // Uses the same stored token as the other account calls, empty when logged out.
        String token = SharedPrefs.getValue(gameActivity, "shareprefs_token", "");

        ReportManager.getInstance().callReport(gameActivity, token, serverId, serverName, role_id, role_name, role_level,
                role_sex, role_career, new ReportCallBackLister() {
                    @Override
                    public void onReportEventCallBack(ReportEventResultInfo eventResultInfo) {

                        callback.onReportEventCallBack(eventResultInfo);

                        boolean success = false;
                        if (eventResultInfo.getStatusCode() == EventTypeCode.REPORT_SUCCESS) {
                            success = true;
                        }

                        String uid = SharedPrefs.getValue(gameActivity, "shareprefs_uid", "");
                        TongjiManger.zdyTJ(gameActivity, uid,
                                "report", "wanjiaxinxishangbao", success);
                    }
                });
    }

    /**
     * Unlike bind, certification, switch and report, payment results are only forwarded and no
     * zdyTJ record is made.
     */
    public void pay(final Activity gameActivity, String goodsId, String goodsName, int goodsNum, String cpOrder,
                    PayCallBackLister callback) {

        String token = SharedPrefs.getValue(gameActivity, "shareprefs_token", "");
        PayManage.getInstance().callPay(gameActivity, token,
                goodsId, goodsName, goodsNum, cpOrder, new PayCallBackLister() {
                    @Override
                    public void onPayEventCallBack(PayEventResultInfo eventResultInfo) {
                        callback.onPayEventCallBack(eventResultInfo);
                    }
                });

    }

    /**
     * @param gameActivity 必须传Activity上下问
     * @param callback 退出回调接口
     * @description: 退出游戏
     */
    public void exitGame(Activity gameActivity, OnExitCallback callback) {

        // This local variable hides the field, so the channel is looked up fresh from the static
        // activity rather than taken from what init resolved.
        int tongji_channel = 0;
        try {
            tongji_channel = TongjiManger.getTJChannel(SDKApi.gameActivity);
            // Only channel 4 reports the exit, via AliGism; channels 0 to 3 do nothing and other
            // values just log.
            if (0 == tongji_channel) {

            } else if (1 == tongji_channel) {

            } else if (2 == tongji_channel) {

            } else if (3 == tongji_channel) {

            } else if (4 == tongji_channel) {
                AliGism.getInstance().onExitApp();
            } else {
                Logs.i("此时不统计");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even if the lookup above threw, since the exception is caught, so the exit dialog
        // always appears.
        AccountManager.getInstance().showExitDialog(gameActivity, callback);

    }

    /**
     * Channel 0 resumes all three trackers, and channels 1, 2 and 3 each resume one; other values
     * resume none. onPauseTJ follows the same mapping.
     */
    public void onResumeTJ() {
        int tongji_channel = 0;
        try {
            tongji_channel = TongjiManger.getTJChannel(gameActivity);
            if (0 == tongji_channel) {
                Guangdiantong.getInstance().onResume(gameActivity);
                Ocean.getInstance().onResume(gameActivity);
                BaiduAdAction.getInstance().onResume(gameActivity);

            } else if (1 == tongji_channel) {
                Guangdiantong.getInstance().onResume(gameActivity);

            } else if (2 == tongji_channel) {
                Ocean.getInstance().onResume(gameActivity);

            } else if (3 == tongji_channel) {
                BaiduAdAction.getInstance().onResume(gameActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPauseTJ() {
        int tongji_channel = 0;
        try {
            tongji_channel = TongjiManger.getTJChannel(gameActivity);
            if (0 == tongji_channel) {
                Guangdiantong.getInstance().onPause(gameActivity);
                Ocean.getInstance().onPause(gameActivity);
                BaiduAdAction.getInstance().onPause(gameActivity);
            } else if (1 == tongji_channel) {
                Guangdiantong.getInstance().onPause(gameActivity);

            } else if (2 == tongji_channel) {
                Ocean.getInstance().onPause(gameActivity);

            } else if (3 == tongji_channel) {
                BaiduAdAction.getInstance().onPause(gameActivity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Delivered on the main thread. The ball is hidden before the game's login listener is told,
     * so the game can show its login screen without the ball on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchAccountMsg(final AccountEventResultInfo eventResultInfo) {
        stopFloating();
        Logs.d("onSwitchAccountMsg callback 需要游戏端跳转到登录界面");
        mLoginLister.onSwitchAccountCallBack(eventResultInfo);
    }

    /**
     * Called by AccountManager on exit; afterwards switch events are not delivered until init
     * registers the singleton again.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(INSTANCE); // 反注册EventBus
    }


}
