package com.privalio.mbsdk.utils.business.constant;

import com.privalio.mbsdk.utils.notproguard.NotProguard;

/**
 * Description : 跳转Intent的 KEY 值(普通变量)
 */
public class IntentKeyConstant implements NotProguard {
    /**
     * 公告界面传递参数 KEY 值
     */
    public static final String ARG_INTENT_KEY_NOTICE = "what_notice";

    /**启动游戏*/
    public static final int ARG_INTENT_KEY_DEFALUT = 0;
    /**切换账号*/
    public static final int ARG_INTENT_KEY_SWITCH = 1;

    /**接收登录后退到对应的界面*/
    public static final String ARG_INTENT_KEY_LOGIN = "switchaccount";
}
