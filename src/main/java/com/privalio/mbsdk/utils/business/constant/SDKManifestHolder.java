/*
 * String key names for the SDK network type setting and a login app id reference.
 */
package com.privalio.mbsdk.utils.business.constant;

public class SDKManifestHolder {
    
    /**SDK 请求的网络类型*/
    public static final String HOLDER_SDK_NET_KEY = "SDK_NET_TYPE_KEY";
    
    /**微信 APPID 引用 */
    public static final String HOLDER_SDK_WX_APPID_KEY = "SDK_WX_APPID_KEY";
}
