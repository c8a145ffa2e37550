/*
 * Sends the account SDK's HTTP requests (password and phone login, registration, SMS codes,
 * password reset and change, phone binding, real-name certification, heartbeat and role reporting)
 * and turns each JSON reply into a callback. Every request method builds a HashMap of form values
 * that includes channel_key and a t value from TimeUtil, then posts it through HttpUtilJson with
 * true and the channel secret key as the last two arguments. Outcomes map onto a small set of
 * codes: 200 when the reply's code is 200, 400 for any other reply code, 1202 when the network
 * call fails and 1206 when the reply cannot be parsed. Calls made with postHeader send the value
 * cached under "user_toke" as the token. Both login calls route their replies through
 * parseLoginResponse, which hands the extracted fields to notifyLoginSuccess.
 */
package com.privalio.mbsdk.module_account.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.privalio.mbsdk.module_account.bean.CertificationInfo;
import com.privalio.mbsdk.module_account.bean.PlayerInfo;
import com.privalio.mbsdk.module_account.tongji.OAIDUtil;
import com.privalio.mbsdk.module_account.widgets.PushMsgView;
import com.privalio.mbsdk.utils.business.cache.BaseCache;
import com.privalio.mbsdk.utils.business.config.ParamKey;
import com.privalio.mbsdk.utils.utils_base.interfaces.HttpCallBack;
import com.privalio.mbsdk.utils.utils_base.utils.IDNOUtils;
import com.privalio.mbsdk.utils.utils_base.utils.TimeUtil;
import com.privalio.mbsdk.utils.utils_base.utils.ToastUtil;
import com.privalio.sdk.baseutils.device.DeviceUtil;
import com.privalio.sdk.baseutils.httputil.HttpUtilJson;
import com.privalio.sdk.baseutils.httputil.IHttpCallBack;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.md5.MD5Util;
import com.privalio.sdk.baseutils.unique.UniqueUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state; every method is static and reports its result only through the supplied
 * callback, never through a return value.
 */
public class HttpRequest {
	/**
	 * Action names that doSendMsg may put in the "action" field; they are public and not final, so
	 * doSendMsg compares against whatever values they hold at call time.
	 */
	public static String Action_findpassword = "find_password";
	public static String Action_bindphone = "bind_phone";
	public static String Action_changepassword = "change_password";
	public static String Action_loginphone = "login_phone";

	/**
	 * Decodes a login reply for doLogin and doPhoneRegisterLogin. Only a reply whose code is 200
	 * reaches notifyLoginSuccess. Any other code shows a toast and calls onFailure with 400 and
	 * the server's msg; this includes a missing code, which fastjson's getIntValue reads as 0. Any
	 * exception while reading, such as a reply without data or userinfo, ends in onFailure(1206).
	 */
	public static void parseLoginResponse(final Activity activity, String msg, boolean readUserInfoPassword, final HttpLoginCallBack callBack) {
		try {
			JSONObject rspjson = JSONObject.parseObject(msg);
			int code = rspjson.getIntValue("code");
			if (code == 200) {

				// token and new_user sit directly under data; every other user field is read from
				// data.userinfo.
				JSONObject data = rspjson.getJSONObject("data");
				String username = data.getJSONObject("userinfo").getString("username");
				String token = data.getString("token");
				String newUser = data.getString("new_user");
				String idno = data.getJSONObject("userinfo").getString("idno");
				String realName = data.getJSONObject("userinfo").getString("realname");
				String mobile = data.getJSONObject("userinfo").getString("phone");
				String app_key = data.getJSONObject("userinfo").getString("app_key");
				String uid = data.getJSONObject("userinfo").getString("uid");
				// Password stays empty unless the caller asked for it and userinfo actually
				// contains the key; doPhoneRegisterLogin passes true, doLogin passes false.
				String password = "";
				if (readUserInfoPassword && data.getJSONObject("userinfo").containsKey("password")) {
					password = data.getJSONObject("userinfo").getString("password");
				}
				String verified = data.getJSONObject("userinfo").getString("verified");

				String appid = data.getJSONObject("userinfo").getString("app_id");
				String channelid = data.getJSONObject("userinfo").getString("channel_id");

				// Age is derived from the ID number by IDNOUtils and isAdult compares it with 18,
				// so an age of 17 gives false and 18 gives true. realNameAble depends only on idno
				// and realname both being non-empty, not on the age.
				int age = IDNOUtils.getAgeIDNO(idno);
				boolean realNameAble = (!TextUtils.isEmpty(idno) && !TextUtils.isEmpty(realName));
				boolean isAdult = (age >= 18);

				// Age is passed on as text, so an age of 17 arrives as "17".
				notifyLoginSuccess(uid, username, token, newUser, app_key, idno, mobile, realName, age + "", isAdult, realNameAble, verified, password, appid, channelid, callBack);
			} else {
				String errorMsg = rspjson.getString("msg");
				ToastUtil.show(activity, "登录失败:" + errorMsg);
				callBack.onFailure(400, errorMsg);

			}
		} catch (Exception e) {
			ToastUtil.show(activity, "数据异常");
			Logs.e("登录  异常= " + e.getMessage());
			callBack.onFailure(1206, "login data exception");
		}
	}

	/**
	 * Logs in or registers with a phone number and SMS code, using the URL from
	 * getPhoneRegisterUrl. Unlike doLogin it sends no password, and it asks parseLoginResponse to
	 * read userinfo.password from the reply.
	 */
	public static void doPhoneRegisterLogin(final Activity activity, String mobile, String smsCode, final HttpLoginCallBack callBack) {

		// The loading view shown here is dismissed first in both onFail and onSuccess, so every
		// completion path hides it before toasting or calling back.
		PushMsgView.getInstance().loadingShow(activity, "");
		Map<String, Object> params = new HashMap<>();
		params.put("phone", mobile);
		params.put("sms_code", smsCode);
		params.put("channel_name", ParamKey.getChannelName(activity));
		params.put("channel_key", ParamKey.getChannelKey(activity));
		params.put("t", TimeUtil.getT());
		// device_id holds the OAID. The login, register and heartbeat calls all send brand, model,
		// mac_id and imei alongside it.
		params.put("device_id", OAIDUtil.getOaid(activity));
		params.put("brand", DeviceUtil.getPhoneBrand());
		params.put("model", DeviceUtil.getPhoneModel());
		params.put("mac_id", UniqueUtil.getMac(activity));
		params.put("imei", UniqueUtil.getMD5IMEI(activity));

		String url = ParamKey.getInstance().getPhoneRegisterUrl(activity);
		HttpUtilJson.post(url, params, new IHttpCallBack() {

			@Override
			public void onFail(String msg) {
				PushMsgView.getInstance().dismissLoading(activity);
				ToastUtil.show(activity, "网络异常,手机号注册登录失败");
				callBack.onFailure(1202, "phone register login net fail");
			}

			@Override
			public void onSuccess(String msg) {
				PushMsgView.getInstance().dismissLoading(activity);
				// Parsing, toasting and the callback all happen inside parseLoginResponse; this
				// method adds no handling of its own for a successful transfer.
				parseLoginResponse(activity, msg, true, callBack);

			}
		}, true, ParamKey.getChannelSecretKey(activity));

	}

	// 绑定手机号
	public static void doBindPhone(Activity activity, String phone, String code, final HttpCallBack callBack) {
		PushMsgView.getInstance().loadingShow(activity, "");
		Map<String, Object> params = new HashMap<>();
		params.put("phone", phone);
		params.put("sms_code", code);
		params.put("channel_key", ParamKey.getChannelKey(activity));
		params.put("t", TimeUtil.getT());
		// Reads the token with no null checks, so a value must already be cached under user_toke
		// before this is called. doUserHeart and doFindPassword fall back to an empty string
		// instead.
		String token = BaseCache.getInstance().get("user_toke").toString();
		String url = ParamKey.getInstance().getUserBindPhoneUrl(activity);
		HttpUtilJson.postHeader(url, token, params, new IHttpCallBack() {

			@Override
			public void onFail(String msg) {
				PushMsgView.getInstance().dismissLoading(activity);
				ToastUtil.show(activity, "网络异常,绑定手机失败");
				callBack.onEventCallBack(1202, "doBindPhone  net fail");

			}

			@Override
			public void onSuccess(String msg) {
				PushMsgView.getInstance().dismissLoading(activity);
				try {
					JSONObject js = JSONObject.parseObject(msg);
					int code = js.getIntValue("code");
					if (code == 200) {
						// On success the raw reply text is passed through as the message, not a
						// fixed string.
						callBack.onEventCallBack(200, msg);

					} else {
						String errormsg = js.getString("msg");
						// Any non-200 reply is reported as 400 whatever the server's code was,
						// with the server's msg prefixed; the toast shows the bare msg.
						callBack.onEventCallBack(400, "手机号绑定:" + errormsg);
						ToastUtil.show(activity, errormsg);
					}
				} catch (Exception e) {
					Logs.e("doBindPhone data exception:" + e.getMessage());
					ToastUtil.show(activity, "数据异常，绑定手机失败");
					callBack.onEventCallBack(1206, "doBindPhone data exception");
				}
			}
		}, true, ParamKey.getChannelSecretKey(activity));
	}

	/**
	 * Posts device data with the cached token. It shows no loading view and no toast, so failures
	 * reach the caller only through the callback codes.
	 */
	public static void doUserHeart(final Context cxt, final HttpCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("device_id", OAIDUtil.getOaid(cxt));
		params.put("channel_key", ParamKey.getChannelKey(cxt));
		params.put("t", TimeUtil.getT());
		params.put("brand", DeviceUtil.getPhoneBrand());
		params.put("model", DeviceUtil.getPhoneModel());
		params.put("mac_id", UniqueUtil.getMac(cxt));
		params.put("imei", UniqueUtil.getMD5IMEI(cxt));
		// Falls back to an empty token when the cache or its entry is missing, so this call can be
		// made before any token has been stored.
		String token = BaseCache.getInstance() == null || BaseCache.getInstance().get("user_toke") == null ? "" : BaseCache.getInstance().get("user_toke").toString();
		String url = ParamKey.getInstance().getUserHeartUrl(cxt);
		HttpUtilJson.postHeader(url, token, params, new IHttpCallBack() {

			@Override
			public void onFail(String msg) {
				callBack.onEventCallBack(1202, "doUserHeart  net fail");
			}

			@Override
			public void onSuccess(String msg) {
				try {
					JSONObject js = JSONObject.parseObject(msg);
					int code = js.getIntValue("code");
					if (code == 200) {
						callBack.onEventCallBack(200, msg);
					} else {
						String errormsg = js.getString("msg");
						callBack.onEventCallBack(400, "doUserHeart:" + errormsg);
					}
				} catch (Exception e) {
					Logs.e("doUserHeart data exception:" + e.getMessage());
					callBack.onEventCallBack(1206, "doUserHeart data exception");
				}
			}
		}, true, ParamKey.getChannelSecretKey(cxt));

	}

	// 账号密码登录
	public static void doLogin(final Activity activity, String username, String password, final HttpLoginCallBack callBack) {
		PushMsgView.getInstance().loadingShow(activity, "");
		Map<String, Object> params = new HashMap<>();
		params.put("username", username);
		// Only the result of md5LowerCase is sent, never the plain password. doRegister,
		// doFindPassword and doChangePassword treat their passwords the same way.
		params.put("password", MD5Util.md5LowerCase(password));
		params.put("channel_name", ParamKey.getChannelName(activity));
		params.put("channel_key", ParamKey.getChannelKey(activity));
		params.put("t", TimeUtil.getT());
		params.put("device_id", OAIDUtil.getOaid(activity));
		params.put("brand", DeviceUtil.getPhoneBrand());
		params.put("model", DeviceUtil.getPhoneModel());
		params.put("mac_id", UniqueUtil.getMac(activity));
		params.put("imei", UniqueUtil.getMD5IMEI(activity));

		String url = ParamKey.getInstance().getLoginUrl(activity);
		HttpUtilJson.post(url, params, new IHttpCallBack() {

			@Override
			public void onFail(String msg) {
				PushMsgView.getInstance().dismissLoading(activity);
				ToastUtil.show(activity, "网络异常");
				callBack.onFailure(1202, "login net fail");

			}

			@Override
			public void onSuccess(String msg) {
				PushMsgView.getInstance().dismissLoading(activity);
				// false keeps PlayerInfo's password empty for account-and-password logins.
				parseLoginResponse(activity, msg, false, callBack);

			}
		}, true, ParamKey.getChannelSecretKey(activity));
	}

	/**
	 * 实名认证
	 *
	 * @param activity
	 * @param realName
	 * @param idno
	 * @param callBack
	 */
	public static void doCertification(final Activity activity, String realName, String idno, final HttpCallBack callBack) {
		// Certification shows no loading view, unlike login, registration and phone binding.
		Map<String, Object> params = new HashMap<>();
		params.put("realname", realName);
		params.put("idno", idno);
		params.put("channel_key", ParamKey.getChannelKey(activity));
		params.put("t", TimeUtil.getT());
		// Same precondition as doBindPhone: the token must already be cached under user_toke.
		String token = BaseCache.getInstance().get("user_toke").toString();
		String url = ParamKey.getInstance().getUserCertificateUrl(activity);
		HttpUtilJson.postHeader(url, token, params, new IHttpCallBack() {

			@Override
			public void onSuccess(String msg) {
				try {
					JSONObject js = JSONObject.parseObject(msg);
					int code = js.getIntValue("code");
					if (code == 200) {
						// Success uses a fixed message instead of the reply text and shows a
						// toast. A non-200 reply passes the server's msg through without a toast.
						callBack.onEventCallBack(200, "实名认证成功");
						ToastUtil.show(activity, "实名认证成功");
					} else {
						String errormsg = js.getString("msg");
						callBack.onEventCallBack(400, errormsg);

					}
				} catch (Exception e) {
					Logs.e("doCertification data exception:" + e.getMessage());
					// Here the toast is posted with runOnUiThread, while the other toasts in this
					// class are called directly.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(activity, "数据异常");
						}
					});

					callBack.onEventCallBack(1206, "doCertification  data exception");
				}
			}

			@Override
			public void onFail(String msg) {
				// On network failure the toast shows HttpUtilJson's failure message itself rather
				// than a fixed text; doFindPassword and doChangePassword do the same.
				ToastUtil.show(activity, msg);
				callBack.onEventCallBack(1202, "doCertification net fail");
			}
		}, true, ParamKey.getChannelSecretKey(activity));

	}

	// 注册
	public static void doRegister(final Activity activity, String username, String password, final HttpCallBack callBack) {
		// Registration reports only a fixed message on success, with no token or user data, unlike
		// the login calls that go through parseLoginResponse.
		PushMsgView.getInstance().loadingShow(activity, "");
		Map<String, Object> params = new HashMap<>();
		params.put("username", username);
		params.put("password", MD5Util.md5LowerCase(password));
		params.put("channel_key", ParamKey.getChannelKey(activity));
		params.put("t", TimeUtil.getT());
		params.put("device_id", OAIDUtil.getOaid(activity));
		params.put("brand", DeviceUtil.getPhoneBrand());
		params.put("model", DeviceUtil.getPhoneModel());
		params.put("mac_id", UniqueUtil.getMac(activity));
		params.put("imei", UniqueUtil.getMD5IMEI(activity));
		String url = ParamKey.getInstance().getAccountRegisterUrl(activity);

		// Uses plain post with no token header, like the login and SMS calls.
		HttpUtilJson.post(url, params, new IHttpCallBack() {

			@Override
			public void onFail(String msg) {
				PushMsgView.getInstance().dismissLoading(activity);
				ToastUtil.show(activity, "网络异常，注册失败");
				callBack.onEventCallBack(1202, "register net fail");
			}

			@Override
			public void onSuccess(String msg) {
				PushMsgView.getInstance().dismissLoading(activity);
				try {
					JSONObject js = JSONObject.parseObject(msg);
					int code = js.getIntValue("code");
					if (code == 200) {
						ToastUtil.show(activity, "注册成功");
						callBack.onEventCallBack(200, "注册成功");

					} else {
						String errormsg = js.getString("msg");
						ToastUtil.show(activity, "账号注册:" + errormsg);
						callBack.onEventCallBack(400, "账号注册:" + errormsg);
					}
				} catch (Exception e) {
					Logs.e("register data exception:" + e.getMessage());
					ToastUtil.show(activity, "数据异常，注册失败");
					callBack.onEventCallBack(1206, "register data exception");

				}
			}

		}, true, ParamKey.getChannelSecretKey(activity));
	}

	/**
	 * 发送短信验证码
	 *
	 * @param activity
	 * @param action
	 * @param phone
	 * @param callBack
	 */
	public static void doSendMsg(final Activity activity, String action, String phone, final HttpCallBack callBack) {

		Map<String, Object> params = new HashMap<>();
		params.put("phone", phone);
		params.put("channel_key", ParamKey.getChannelKey(activity));
		params.put("t", TimeUtil.getT());
		// action must be non-null because equals is called on it. A value is sent only if it
		// equals one of the four constants. Any other value leaves the action key out of params,
		// so "reset" sends only phone, channel_key and t.
		if (action.equals(Action_findpassword)) {
			params.put("action", Action_findpassword);
		}
		if (action.equals(Action_bindphone)) {
			params.put("action", Action_bindphone);
		}
		if (action.equals(Action_changepassword)) {
			params.put("action", Action_changepassword);
		}
		if (action.equals(Action_loginphone)) {
			params.put("action", Action_loginphone);
		}
		String url = ParamKey.getInstance().getVerifyCodeUrl(activity);
		HttpUtilJson.post(url, params, new IHttpCallBack() {

			@Override
			public void onFail(String msg) {
				// The network-failure text is the same for every action, including those not
				// related to login.
				callBack.onEventCallBack(1202, "phone login msg net fail");
			}

			@Override
			public void onSuccess(String msg) {
				try {
					JSONObject js = JSONObject.parseObject(msg);
					int code = js.getIntValue("code");
					if (code == 200) {
						// Neither success nor a non-200 reply shows a toast here; only a parse
						// exception does.
						callBack.onEventCallBack(200, "获取验证码成功");
					} else {
						String errormsg = js.getString("msg");
						callBack.onEventCallBack(400, errormsg);
					}
				} catch (Exception e) {
					Logs.e("doSendMsg data exception:" + e.getMessage());
					ToastUtil.show(activity, "数据异常");
					callBack.onEventCallBack(1206, "doSendMsg  data exception");
				}

			}
		}, true, ParamKey.getChannelSecretKey(activity));

	}

	/**
	 * 找回密码
	 *
	 * @param activity
	 * @param phone
	 * @param smscode
	 * @param password
	 * @param callBack
	 */
	public static void doFindPassword(final Activity activity, String phone, String smscode, String password, final HttpCallBack callBack) {

		Map<String, Object> params = new HashMap<>();
		params.put("phone", phone);
		params.put("sms_code", smscode);
		// Only the new password is sent, as its md5LowerCase digest; the SMS code stands in for
		// the old one.
		params.put("new_password", MD5Util.md5LowerCase(password));
		params.put("channel_key", ParamKey.getChannelKey(activity));
		params.put("t", TimeUtil.getT());
		// Token is optional here: a missing cache or entry gives an empty string.
		String token = BaseCache.getInstance() != null && BaseCache.getInstance().get("user_toke") != null ? BaseCache.getInstance().get("user_toke").toString() : "";
		String url = ParamKey.getInstance().getSetPasswordUrl(activity);
		HttpUtilJson.postHeader(url, token, params, new IHttpCallBack() {

			@Override
			public void onFail(String msg) {
				ToastUtil.show(activity, msg);
				callBack.onEventCallBack(1202, "doFindPassword net fail");
			}

			@Override
			public void onSuccess(String msg) {
				try {
					JSONObject js = JSONObject.parseObject(msg);
					int code = js.getIntValue("code");
					if (code == 200) {
						callBack.onEventCallBack(200, "找回密码成功");
					} else {
						String errormsg = js.getString("msg");
						ToastUtil.show(activity, errormsg);
						callBack.onEventCallBack(400, errormsg);
					}
				} catch (Exception e) {

					Logs.e("doFindPassword data exception:" + e.getMessage());
					ToastUtil.show(activity, "数据异常");
					callBack.onEventCallBack(1206, "doFindPassword data exception");

				}
			}

		}, true, ParamKey.getChannelSecretKey(activity));

	}

	/**
	 * 修改密码
	 *
	 * @param activity
	 * @param oldpassword
	 * @param newpassword
	 * @param callBack
	 */
	public static void doChangePassword(final Activity activity, String oldpassword, String newpassword, final HttpCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		// Both the old and new passwords go through md5LowerCase, matching how doLogin sends
		// passwords.
		params.put("new_password", MD5Util.md5LowerCase(newpassword));
		params.put("old_password", MD5Util.md5LowerCase(oldpassword));
		params.put("channel_key", ParamKey.getChannelKey(activity));
		params.put("t", TimeUtil.getT());
		// Same precondition as doBindPhone: a token must already be cached under user_toke.
		String token = BaseCache.getInstance().get("user_toke").toString();
		String url = ParamKey.getInstance().getChangePasswordUrl(activity);
		HttpUtilJson.postHeader(url, token, params, new IHttpCallBack() {

			@Override
			public void onFail(String msg) {
				ToastUtil.show(activity, msg);
				callBack.onEventCallBack(1202, "change pwd net fail");
			}

			@Override
			public void onSuccess(String msg) {
				try {
					JSONObject js = JSONObject.parseObject(msg);
					int code = js.getIntValue("code");
					if (code == 200) {
						// Success and non-200 replies show no toast; only network failures and
						// parse exceptions do.
						callBack.onEventCallBack(200, "密码修改成功");
					} else {
						String errormsg = js.getString("msg");
						callBack.onEventCallBack(400, errormsg);
					}
				} catch (Exception e) {
					Logs.e("doChangePassword data exception:" + e.getMessage());
					ToastUtil.show(activity, "数据异常");
					callBack.onEventCallBack(1206, "change pwd data exception");
				}

			}
		}, true, ParamKey.getChannelSecretKey(activity));

	}

	/**
	 * 玩家信息上报
	 *
	 * @param activity
	 * @param serverId
	 * @param serverName
	 * @param roleid
	 * @param rolename
	 * @param rolelevel
	 * @param balance
	 * @param viplevel
	 * @param callBack
	 */
	public static void doReport(final Activity activity, String serverId, String serverName, String roleid, String rolename, String rolelevel, String balance, String viplevel, final HttpCallBack callBack) {
		// All role values are sent as the caller's strings without checks, and viplevel goes out
		// under the key "vip".
		Map<String, Object> params = new HashMap<>();
		params.put("server_id", serverId);
		params.put("server_name", serverName);
		params.put("role_id", roleid);
		params.put("role_name", rolename);
		params.put("role_level", rolelevel);
		params.put("balance", balance);
		params.put("vip", viplevel);
		params.put("channel_key", ParamKey.getChannelKey(activity));
		params.put("t", TimeUtil.getT());
		// Same precondition as doBindPhone: a token must already be cached under user_toke.
		String token = BaseCache.getInstance().get("user_toke").toString();
		String url = ParamKey.getInstance().getUserReportUrl(activity);
		HttpUtilJson.postHeader(url, token, params, new IHttpCallBack() {

			@Override
			public void onFail(String msg) {
				callBack.onEventCallBack(1202, "doReport  net fail");
			}

			@Override
			public void onSuccess(String msg) {
				// Logs the raw reply at debug level before parsing, so the server's full answer is
				// visible even when parsing fails.
				Logs.d("doReport msg= " + msg);
				try {
					JSONObject js = JSONObject.parseObject(msg);
					int code = js.getIntValue("code");
					if (code == 200) {
						// As in doBindPhone and doUserHeart, success passes the raw reply text to
						// the caller.
						callBack.onEventCallBack(200, msg);
					} else {
						String errormsg = js.getString("msg");
						callBack.onEventCallBack(400, "玩家信息上报:" + errormsg);
					}
				} catch (Exception e) {
					Logs.e("doReport data exception:" + e.getMessage());
					callBack.onEventCallBack(1206, "doReport data exception");
				}

			}
		}, true, ParamKey.getChannelSecretKey(activity));

	}

	/**
	 * 通知登录成功
	 *
	 * @param uid
	 * @param username
	 * @param token
	 * @param newUser
	 * @param isAdult
	 * @param realNameAble
	 * @param callBack
	 */
	public static void notifyLoginSuccess(String uid, String username, String token, String newUser, String app_key, String idno, String mobile, String realName, String age, boolean isAdult, boolean realNameAble, String verified, String password,
			String appid, String channelid, HttpLoginCallBack callBack) {
		// Always reports code 200. PlayerInfo is built with true as its first argument and the
		// login fields, and CertificationInfo is built from realNameAble, isAdult and the age
		// string. appid and channelid are passed alongside them as separate arguments.
		callBack.onSuccess(200, new PlayerInfo(true, token, newUser, app_key, idno, mobile, realName, username, uid, verified, password), new CertificationInfo(realNameAble, isAdult, age), appid, channelid);

	}
}
