/*
 * Intent argument values, 0 for default and 1 for switch, plus one string key.
 */
package com.privalio.mbsdk.module_account.constant;

public class IntentKeyConstant {

    public static final int ARG_INTENT_KEY_DEFALUT = 0;
    public static final int ARG_INTENT_KEY_SWITCH = 1;
    public static final String ARG_INTENT_KEY_LOGIN = "switchaccount";

}
