/*
 * Reports one statistics event to a fixed endpoint as the query parameters of an HTTP GET.
 * doStatisticsApi gets a device id from OAIDUtil and picks the sdk_from label from the
 * application's tongji channel. It adds the app and channel ids from ConstantsConfig, the caller's
 * user, event and order values, and a timestamp from getT. It then turns the request's outcome
 * into HttpCallBack codes.
 */
package com.privalio.mbsdk.module_account.statistics;

import android.content.Context;

import com.privalio.mbsdk.module_account.XSLSDKApplication;
import com.privalio.mbsdk.module_account.tongji.OAIDUtil;
import com.privalio.mbsdk.utils.business.config.ConstantsConfig;
import com.privalio.mbsdk.utils.utils_base.interfaces.HttpCallBack;
import com.privalio.sdk.baseutils.httputil.HttpUtilJson;
import com.privalio.sdk.baseutils.httputil.IHttpCallBack;
import com.privalio.sdk.baseutils.log.Logs;

import java.util.HashMap;

public class StatisticsRequest {
    /**
     * Labels sent as sdk_from; doStatisticsApi joins GDT and JL with "|" when both apply.
     */
    public static final String STATISTICS_SDKFROM_GDT = "gdt";
    public static final String STATISTICS_SDKFROM_SL = "sl";
    public static final String STATISTICS_SDKFROM_JL = "jl";

    /**
     * Returns at once, and the callback runs only after the GET completes. An exception while the
     * request is being built is caught and logged, and then the callback is never invoked.
     */
    public static void doStatisticsApi(Context context,
                                       String sdk_uid,
                                       String sdk_new_user,
                                       String sdk_event,
                                       String sdk_order,
                                       HttpCallBack httpCallBack) {
        try {
            String oaid = OAIDUtil.getOaid(context);

            // Stays "sl" for any channel outside 0 to 3, so channel 3 and an unknown channel send
            // the same label. Channel 0 sends both labels as "gdt|jl".
            String sdk_from = STATISTICS_SDKFROM_SL;
            if (XSLSDKApplication.getmApplication().getTongji_channel() == 0) {
                sdk_from = STATISTICS_SDKFROM_GDT + "|" + STATISTICS_SDKFROM_JL;
            } else if (XSLSDKApplication.getmApplication().getTongji_channel() == 1) {
                sdk_from = STATISTICS_SDKFROM_GDT;
            } else if (XSLSDKApplication.getmApplication().getTongji_channel() == 2) {
                sdk_from = STATISTICS_SDKFROM_JL;
            } else if (XSLSDKApplication.getmApplication().getTongji_channel() == 3) {
                sdk_from = STATISTICS_SDKFROM_SL;
            }

            HashMap<String, String> paramObj = new HashMap<>();
            paramObj.put("sdk_from", sdk_from);
            paramObj.put("sdk_uid", sdk_uid);
            paramObj.put("sdk_app_id", ConstantsConfig.getAPPID(context));
            paramObj.put("sdk_channel_id", ConstantsConfig.getCHANNELID(context));
            paramObj.put("sdk_new_user", sdk_new_user);
            // The OAID or, when OAID is unsupported, the IMEI fallback chosen by OAIDUtil.
            paramObj.put("sdk_device_id", oaid);
            paramObj.put("sdk_event", sdk_event);
            paramObj.put("sdk_order", sdk_order);
            paramObj.put("sdk_t", getT());
            Logs.e("doStatisticsApi paramObj= " + paramObj.toString());
            HttpUtilJson.get("https://stats.example/r.gif", paramObj, new IHttpCallBack() {
                @Override
                public void onFail(String msg) {
                    // A network failure is reported as code 1202 and a success as 200; the
                    // response body is not passed on.
                    httpCallBack.onEventCallBack(1202, "doStatisticsApi net fail");
                }

                @Override
                public void onSuccess(String result) {
                    httpCallBack.onEventCallBack(200, "doStatisticsApi成功");
                }
            }, false);
        } catch (Exception e) {
            Logs.e("doStatisticsApi 统计: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Current time in epoch milliseconds as a decimal string, sent as sdk_t.
     */
    public static String getT() {
        return String.valueOf(System.currentTimeMillis());
    }

}
