package com.privozo.zombies.wxapi;

import com.privalio.sdk.weixin.login.BaseWXEntryActivity;

/**
 * WeChat delivers login and share replies to this activity of the app package.
 */
public class WXEntryActivity extends BaseWXEntryActivity {
}
