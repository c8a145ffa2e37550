/*
 * Application class that inherits all of its behaviour from XSLSDKApplication and adds nothing of
 * its own.
 */
package com.dralafen.out;

import com.privalio.mbsdk.module_account.XSLSDKApplication;

public class S3SdkApplication extends XSLSDKApplication {

}
