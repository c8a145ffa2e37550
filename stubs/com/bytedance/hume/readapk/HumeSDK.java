// Stand-in for the ByteDance Hume channel reader (com.bytedance.hume.readapk), which is not served here:
// no sub-channel is written into this build, so it answers null.
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {

    public static String getChannel(Context context) {
        Log.i("HumeSDK", "getChannel " + context.getPackageName() + " -> null");
        return null;
    }
}
