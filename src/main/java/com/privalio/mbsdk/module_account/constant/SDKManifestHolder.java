/*
 * Key names for the SDK network type and the WX app id.
 */
package com.privalio.mbsdk.module_account.constant;

public class SDKManifestHolder {
    public static final String HOLDER_SDK_NET_KEY="SDK_NET_TYPE_KEY";
    public static final String HOLDER_SDK_WX_APPID_KEY="SDK_WX_APPID_KEY";
}
