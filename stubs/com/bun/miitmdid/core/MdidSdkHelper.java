// Stand-in for the MSA OAID SDK's MdidSdkHelper (com.bun.miitmdid.core), which is not served here:
// it answers as a device without OAID support (no listener call, the "device not supported" code).
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        Log.i("MdidSdkHelper", "InitSdk " + context.getPackageName() + " log=" + isLogOn
                + " -> " + INIT_ERROR_DEVICE_NOSUPPORT);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
