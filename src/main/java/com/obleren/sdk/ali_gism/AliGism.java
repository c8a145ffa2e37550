/*
 * Public entry-point singleton that hands init, app launch, app exit and event tracking to
 * AliGismModule. onAction passes its arguments to onTrace unchanged.
 */
package com.obleren.sdk.ali_gism;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class AliGism {

    private AliGism() {
    }

    /**
     * Holder class: INSTANCE is built the first time getInstance touches LazyClass, and class
     * initialization makes that thread-safe.
     */
    private static class LazyClass {
        private static final AliGism INSTANCE = new AliGism();
    }

    public static AliGism getInstance() {
        return LazyClass.INSTANCE;
    }


    public void onInit(Application app){
        // 初始化SDK
        AliGismModule.getInstance().onInit(app);
    }

    public void onLaunchApp() {
        AliGismModule.getInstance().onLaunchApp();
    }

    public void onExitApp() {
     AliGismModule.getInstance().onExitApp();
    }


    ///支持MAP
    public void onAction(Context context,int actionType,Map<String,Object> map){
        AliGismModule.getInstance().onTrace(context,actionType,map);

    }


}
