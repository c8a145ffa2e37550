/*
 * Facade for GDTAction tracking: onInit and onAction go to the GuangdiantongModule singleton,
 * while onResume logs START_APP directly each time it is called. The pause and stop hooks take no
 * action.
 */
package com.obleren.sdk.guangdiantong;

import android.content.Context;

import com.qq.gdt.action.GDTAction;

import java.util.Map;

/**
 * desc   : 广点通 营销事件
 */
public class Guangdiantong {

    private Guangdiantong() {
    }

    /**
     * Holder idiom: JVM class initialisation creates the single instance on the first call.
     */
    public static Guangdiantong getInstance() {
        return LazyClass.INSTANCE;
    }

    private static class LazyClass {
        private static final Guangdiantong INSTANCE = new Guangdiantong();
    }

    public void onInit(final Context context) {
        GuangdiantongModule.getInstance().onInit(context);
    }

    public void onResume(final Context context) {
        GDTAction.logAction("START_APP");
    }

    public void onAction(final Context context, final int action, final Map<String, Object> map) {
        GuangdiantongModule.getInstance().onTrace(context, action, map);
    }

    public void onPause(final Context context) {
    }

    public void onStop(final Context context) {
    }

}
