/*
 * Lazily created singleton that starts or stops the floating-ball service from a given Activity.
 * It also holds two click listeners, KF and person, which callers set for other code to invoke.
 */
package com.privalio.mbsdk.module_account.floatview;

import android.app.Activity;
import android.content.Intent;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

public final class FBSDK implements NotProguard {

    public OnClickKFListen kfListen;
    public OnClickLPersonListen personListen;


    /**
     * volatile makes the double-checked lazy creation in getInstance hand other threads a fully
     * built instance.
     */
    public volatile static FBSDK INSTANCE;

    public static FBSDK getInstance() {
        if (INSTANCE == null) {
            synchronized (FBSDK.class) {
                // Checked again under the lock so two threads that both passed the first check
                // create only one instance.
                if (INSTANCE == null) {
                    INSTANCE = new FBSDK();
                }
            }
        }
        return INSTANCE;
    }

    public interface OnClickKFListen {
        void onclickKF();
    }

    public interface OnClickLPersonListen {
        void onclickPerson();
    }
    /**
     * 悬浮球启动
     */
    public void initShowFloatBall(Activity mActivity) {
        mActivity.startService(new Intent(mActivity, FloatViewService.class));

    }

    /**
     * 悬浮球隐藏
     */
    public void hideFloatBall(Activity mActivity) {
        mActivity.stopService(new Intent(mActivity, FloatViewService.class));
    }


    public void setKFListen(final OnClickKFListen kfListen) {
        this.kfListen = kfListen;
    }

    public void setPersonListen(OnClickLPersonListen personListen) {
        this.personListen = personListen;
    }

}
