package com.obleren.sdk.ocean;

import android.content.Context;

import java.util.Map;

/**
 * desc   : 巨量引擎 营销事件
 */
public class Ocean {

    private Ocean() {
    }

    public static Ocean getInstance() {
        return LazyClass.INSTANCE;
    }

    private static class LazyClass {
        private static final Ocean INSTANCE = new Ocean();
    }

    public void onInit(final Context context) {
        OceanModule.getInstance().onInit(context);
    }

    public void onResume(final Context context) {
    }

    /**
     * Uses OceanModule.onTrace action codes: 0 register, 1 login, 10 logout, 2 pay, 3 to 5 ad
     * events, anything else a custom event.
     */
    public void onAction(final Context context, final int action, final Map<String, Object> map) {
        OceanModule.getInstance().onTrace(context, action, map);
    }

    public void onPause(final Context context) {
    }

}
