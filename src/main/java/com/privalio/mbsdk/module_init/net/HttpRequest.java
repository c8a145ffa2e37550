/*
 * Loads a built-in login configuration: fixed JSON text is parsed with fastjson, its data object
 * is bound to BaseConfigBean, and the bean is passed to BaseConfigModule.init. Because firstshow
 * is "quick", the module then sets fShow to 7.
 */
package com.privalio.mbsdk.module_init.net;

import com.alibaba.fastjson.JSONObject;
import com.privalio.mbsdk.module_init.bean.BaseConfigBean;
import com.privalio.mbsdk.module_init.module.BaseConfigModule;

public class HttpRequest {

    public static void defaultConfig() {
        String defaultConfig = "{\"data\":{\"autoLoginTime\":\"2\",\"loginType\":{\"isTouristLoginEdit\":false,\"quick\":true,\"weixin\":false,\"phone\":true,\"firstshow\":\"quick\",\"account\":true},\"idCard\":{\"canClose\":false,\"isFirstRealName\":true,\"isActive\":true},\"proto\":\"https://www.sdk-host.example/docs/UserAgreement.html\",\"antiAddiction\":false}}";
        JSONObject allData = JSONObject.parseObject(defaultConfig);
        // getString turns the data object back into JSON text, which is then parsed a second time
        // into the bean type.
        BaseConfigBean configBean = JSONObject.parseObject(allData.getString("data"), BaseConfigBean.class);
        BaseConfigModule.getInstance().init(configBean);
    }
}
