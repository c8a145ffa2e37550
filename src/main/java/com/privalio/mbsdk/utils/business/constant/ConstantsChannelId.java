/*
 * Fixed integer channel ids counting up from 10000, the default that covers the main channel and
 * package.
 */
package com.privalio.mbsdk.utils.business.constant;

public class ConstantsChannelId {
    
    /**默认渠道号,包含:主渠道,主包*/
    public static final int CHANNELID_DEFAULA = 10000;
    
    /**微信渠道*/
    public static final int CHANNELID_WX = 10001;
    
    /**QQ渠道*/
    public static final int CHANNELID_QQ = 10002;
    
}
