/*
 * Reads the statistics channel settings for the app: the tongji_channel int comes straight from
 * the application's manifest meta-data, and the channel name is handed off to OceanModule.
 */
package com.privalio.mbsdk.module_account.tongji;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obleren.sdk.ocean.OceanModule;

/**
 * Reads the statistics channel settings from the manifest meta-data.
 */
public class TongjiChannelManifestUtil {

    /**
     * Meta-data int "tongji_channel"; -1 (no statistics) when absent.
     */
    public static int getTongjiChannel(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A manifest with no meta-data block gives a null bundle, so that case maps to -1 just
            // like a missing key.
            return metaData == null ? -1 : metaData.getInt("tongji_channel", -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Meta-data "xslchannel".
     */
    public static String getXSLChannelName(Context context) {
        return OceanModule.getXSLChannelName(context);
    }
}
