package com.privalio.mbsdk.module_account.bean;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

/**
 * Real-name state of the player: certified or not, adult or not, and the age the server reported.
 */
public class CertificationInfo implements NotProguard {

    public boolean realNameAble;
    public boolean isAdult;
    public String age;

    public CertificationInfo() {
    }

    public CertificationInfo(boolean realNameAble, boolean isAdult, String age) {
        this.realNameAble = realNameAble;
        this.isAdult = isAdult;
        this.age = age;
    }

    @Override
    public String toString() {
        return "CertificationInfo{realNameAble=" + realNameAble + ", isAdult=" + isAdult + ", age=" + age + "}";
    }
}
