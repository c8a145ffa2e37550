package com.privalio.sdk.baseutils.channel;

public class PackerNg {

    /** The market string packed into the APK, or null/"" when there is none (or ctx is no Context). */
    public static String getMarket(Object context) {
        return com.mcxiaoke.packer.helper.PackerNg.getMarket(context);
    }
}
