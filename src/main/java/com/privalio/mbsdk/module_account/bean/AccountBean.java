package com.privalio.mbsdk.module_account.bean;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * A saved account shown in the login screens' account list. The password is left out of toString.
 */
public class AccountBean implements NotProguard {

    public String account;
    public String password;
    public String time;

    public AccountBean(String account, String password, String time) {
        this.account = account;
        this.password = password;
        this.time = time;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return "AccountBean{account=" + account + ", time=" + time + "}";
    }
}
