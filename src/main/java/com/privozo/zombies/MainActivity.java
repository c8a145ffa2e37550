/*
 * Bridges a Unity activity to S3GameSdk. onCreate initializes the SDK with a callback that logs
 * results, passes a successful login's userId to sdkLoginSuccess and reports logout as
 * switchAccountSuccess(false). Game payload strings are parsed into SelfPayInfo or SelfRoleInfo
 * and copied field by field into SDK param objects for payments and role reports. Lifecycle and
 * permission events go to the superclass first, then to the SDK.
 */
package com.privozo.zombies;

import android.os.Bundle;
import android.util.Log;

import com.dralafen.out.S3GameSdk;
import com.dralafen.out.S3SdkEventCallback;
import com.dralafen.out.S3SdkGamePayParams;
import com.dralafen.out.S3SdkGameRoleParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    public static final String TAG = "SSS3Sdk";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK results reach this activity only through this callback; 6 is passed to init as-is.
        S3GameSdk.init(MainActivity.this, 6, new S3SdkEventCallback() {
            @Override
            public void onInitSuccess() {
                Log.i(TAG, "初始化成功！");
            }

            @Override
            public void onInitFailure(String msg) {
                Log.e(TAG, "初始化失败: " + msg);
            }

            @Override
            public void onLoginSuccess(String userId, String token) {
                Log.i(TAG, "用户唯一标识,userId: " + userId);
                Log.i(TAG, "登录状态标识token: " + token);
                // Parallel arrays: keys[i] names values[i], so the single pair sent is uid mapped
                // to userId, along with the login type from GetLoginTypeId.
                String[] keys = new String[]{"uid"};
                String[] values = new String[]{userId};
                sdkLoginSuccess(GetLoginTypeId(), keys, values);
            }

            @Override
            public void onLoginFailure(String msg) {
                Log.e(TAG, "登录失败: " + msg);
            }

            @Override
            public void onLogOut() {
                // Logout is reported through switchAccountSuccess with false rather than through a
                // separate logout call.
                switchAccountSuccess(false);
            }

            @Override
            public void onPaySuccess() {
                Log.i(TAG, "支付成功！");
            }

            @Override
            public void onPayFailure(String msg) {
                Log.e(TAG, "支付失败: " + msg);
            }

            @Override
            public void onExitGame() {
                // The activity finishes only when the SDK signals exit; exit() itself just opens
                // the SDK exit UI.
                finish();
            }

        });
    }

    @Override
    public void init()
    {
        super.init();
    }

    @Override
    public void login()//登录
    {
        // Superclass login runs first, then the SDK login, whose result arrives in onLoginSuccess
        // or onLoginFailure.
        super.login();

        S3GameSdk.login(); //登录sdk

    }


    public void pay(String str) {

        SelfPayInfo payInfo = new SelfPayInfo();

        // SelfPayInfo.init parses the game's payload string; its fields are then copied one by one
        // into the SDK params.
        payInfo.init(str);

        S3SdkGamePayParams params = new S3SdkGamePayParams();

        params.setGameOrderId(payInfo.order_id);

        //产品名称，充值金额，服务器名称，服务器id，角色名称,角色id,角色等级,vip等级
        params.setProductName(payInfo.productName);
        // amt arrives as a string and is parsed to an int here, so "6" becomes 6 while "6.00"
        // throws NumberFormatException out of pay.
        params.setPrice(Integer.parseInt(payInfo.amt));
        params.setServerName(payInfo.serverName);
        params.setServerId(payInfo.serverId);
        params.setRoleName(payInfo.role_name);
        params.setRoleId(payInfo.role_id);
        params.setRoleLevel(payInfo.level);
        params.setVip(payInfo.vip);

        params.setExtension(payInfo.ext);

        S3GameSdk.pay(params);//充值
    }

    public void reportRoleData(String str) //上报角色信息
    {

        SelfRoleInfo roleInfo = new SelfRoleInfo();


        roleInfo.init(str);

        S3SdkGameRoleParams params = new S3SdkGameRoleParams();

        //上报类型，角色升级为1，创建角色为0

        params.setDataType(1);//上报角色升级数据
        params.setServerName(roleInfo.serverName);//服务器名称
        params.setServerId(roleInfo.serverId);//设置服务器id
        params.setRoleName(roleInfo.role_name);//角色名称
        params.setRoleId(roleInfo.role_id);//角色id
        params.setRoleLevel(roleInfo.level);//角色等级
        params.setBalance("0");//角色余额
        params.setVip(roleInfo.vip);//vip等级
        params.setPartyName(roleInfo.guildName);//角色所在帮派名称


        S3GameSdk.reportRoleInfo(params);

    }


    //上报创建角色信息
    public void createRole(String str) {

        SelfRoleInfo roleInfo = new SelfRoleInfo();

        roleInfo.init(str);
        //设置为创建角色

        S3SdkGameRoleParams params = new S3SdkGameRoleParams();

        // Same fields as reportRoleData; only the data type differs, so both reports stay aligned
        // if a field is added to one.
        params.setDataType(0);//上报创建角色数据
        params.setServerName(roleInfo.serverName);//服务器名称
        params.setServerId(roleInfo.serverId);//设置服务器id
        params.setRoleName(roleInfo.role_name);//角色名称
        params.setRoleId(roleInfo.role_id);//角色id
        params.setRoleLevel(roleInfo.level);//角色等级
        params.setBalance("0");//角色余额
        params.setVip(roleInfo.vip);//vip等级
        params.setPartyName(roleInfo.guildName);//角色所在帮派名称


        S3GameSdk.reportRoleInfo(params);

    }


    public void enterServer(String str) {

    }


    public void paySuccessCallBack(String str) {

        Log.d("Unity", "paySuccessCallBack: " + str);


        JSONObject jsonObject = null;
        try {


            // getString throws JSONException when a key is missing, so one absent key skips every
            // later read; a non-integer amt throws NumberFormatException, which this catch does
            // not handle.
            jsonObject = new JSONObject(str);

            int amt = Integer.parseInt(jsonObject.getString("amt"));//获取充值金额

            String productName = jsonObject.getString("productName");//获取产品名称

            String productDesc = jsonObject.getString("productDesc");//获取产品描述

            String ucid = jsonObject.getString("ucid");

            String userName = jsonObject.getString("userName");

            String level = jsonObject.getString("level");//获取游戏中角色的等级

            String vip = jsonObject.getString("vip");//获取玩家的vip等级

            String serverId = jsonObject.getString("serverId");

            String serverName = jsonObject.getString("serverName");


        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    public void logout() //登出
    {

        // Logout is passed straight to the SDK; the activity keeps no login state of its own to
        // clear.
        S3GameSdk.loginOut();

    }


    public void exit()//显示退出界面
    {

        S3GameSdk.showExitUI();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override calls super first, then the matching SDK hook, so Unity handles
        // the event before the SDK.
        S3GameSdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        S3GameSdk.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        S3GameSdk.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the superclass first and then to the SDK, so requests made
        // through the SDK get their answers here.
        S3GameSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
