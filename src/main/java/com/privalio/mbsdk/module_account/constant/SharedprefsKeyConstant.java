/*
 * Shared-preferences key names for a protocol flag, the login state, and whether certification was
 * already shown once.
 */
package com.privalio.mbsdk.module_account.constant;

public class SharedprefsKeyConstant {

    public static final String ARG_SHAREPREFS_KEY_PROTO  = "shareprefs_is_red";
    public static final String ARG_SHAREPREFS_LOGIN_STATUS_KEY = "shareprefs_login_state";
    public static final String ARG_SHAREPREFS_CERTIFICATE_FIRSTSHOW_STATUS_KEY = "shareprefs_is_certificate_first_show";
}
