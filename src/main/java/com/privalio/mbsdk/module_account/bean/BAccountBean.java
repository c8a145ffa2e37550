package com.privalio.mbsdk.module_account.bean;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * The account a phone binding applies to. The password is left out of toString.
 */
public class BAccountBean implements NotProguard {

    public String uid;
    public String account;
    public String password;

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return "BAccountBean{uid=" + uid + ", account=" + account + "}";
    }
}
