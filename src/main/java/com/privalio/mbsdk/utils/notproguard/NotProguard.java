package com.privalio.mbsdk.utils.notproguard;

/**
 *  继承此接口防止被混淆
 */

public interface NotProguard {

}
