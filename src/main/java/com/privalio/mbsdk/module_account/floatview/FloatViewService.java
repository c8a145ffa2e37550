/*
 * Android service whose lifetime bounds the floating view. Creating it builds a FloatView on
 * SDKApi.gameActivity, which must be set first, and raises the showing flag. Destroying it clears
 * the flag and removes the view's windows.
 */
package com.privalio.mbsdk.module_account.floatview;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.privalio.mbsdk.module_account.SDKApi;

/**
 * 悬浮窗口服务
 */

public class FloatViewService extends Service {
    public FloatView floatView;
    public FloatViewService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so only startService and stopService control this service.
        return null;
    }
    //销毁
    public void destroyFloat(){
        if(floatView!=null){
            floatView.removeAllWindow();
        }
        floatView = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatView = new FloatView(SDKApi.gameActivity);
        SDKApi.isFloatingShowing=true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SDKApi.isFloatingShowing=false;
        destroyFloat();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }
}
