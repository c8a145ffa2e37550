/*
 * Holds the base address and the relative path that BaseWXEntryActivity joins into the WeChat
 * login check URL.
 */
package com.privalio.sdk.weixin.util;

public class URLUtil {
	/**
	 * Ends in a slash because WXLOGIN is appended directly and has no leading slash.
	 */
	public static String BASEURL = "http://account-center.example/api_wechat/";
	public static String WXLOGIN = "api/check";//微信登陆验证
}
