/*
 * Holds the login configuration for the whole process. getInstance lazily creates one shared
 * instance with double-checked locking. init stores a parsed BaseConfigBean and then derives its
 * fShow value from the configured first-shown login page. getConfigBean returns null until init
 * has been called.
 */
package com.privalio.mbsdk.module_init.module;

import com.privalio.mbsdk.module_init.bean.BaseConfigBean;
import com.privalio.sdk.baseutils.notproguard.NotProguard;

public class BaseConfigModule implements NotProguard {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile BaseConfigModule INSTANCE = null;

    public static BaseConfigModule getInstance() {
        if (INSTANCE == null) {
            synchronized (BaseConfigModule.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BaseConfigModule();
                }
            }
        }
        return INSTANCE;
    }


    public BaseConfigBean mConfigBean;

    public BaseConfigBean getConfigBean() {
        return mConfigBean;
    }

    public void init(BaseConfigBean baseConfigBean) {
        // The bean is stored before checkParams runs, so it stays stored even if the check throws,
        // for example when the login type or its firstshow value is null.
        this.mConfigBean = baseConfigBean;
        checkParams(baseConfigBean);
    }

    // Maps the configured first-shown login page to its display type
    private void checkParams(BaseConfigBean baseConfigBean) {
        // A null firstshow makes the String switch throw NullPointerException, and an unlisted
        // value matches no case and leaves fShow unchanged; for example "weixin" sets fShow to 6.
        switch (baseConfigBean.getLoginType().getFirstshow()) {
            case "quick":
                baseConfigBean.setfShow(7);
                break;
            case "weixin":
                baseConfigBean.setfShow(6);
                break;
            case "phone":
                baseConfigBean.setfShow(0);
                break;
            case "account":
                baseConfigBean.setfShow(2);
                break;
        }
    }
}
