/*
 * Chooses the device id used for statistics. It returns the stored OAID when XSLSDKApplication
 * reports OAID support, and otherwise the IMEI from UniqueUtil, logging the result either way.
 */
package com.privalio.mbsdk.module_account.tongji;

import android.content.Context;
import android.util.Log;

import com.privalio.mbsdk.module_account.XSLSDKApplication;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.unique.UniqueUtil;

public class OAIDUtil {
    public static String getOaid(Context context){
        String oaid;

        if(XSLSDKApplication.isSupportOaid()){
            oaid = XSLSDKApplication.getOaid();
        }else{
            oaid = UniqueUtil.getIMEI(context);
        }
        Logs.i("oaid= " + oaid);
        Log.i("xsl", "getOaid oaid= " + oaid);
        return oaid;
    }
}
