/*
 * Integer channel ids, with the default at 10000 and WX and QQ counting upward from it.
 */
package com.privalio.mbsdk.module_account.constant;

public class ConstantsChannelId {

    public static final int CHANNELID_DEFAULA = 10000;
    public static final int CHANNELID_WX = 10001;
    public static final int CHANNELID_QQ = 10002;
}
