package com.privozo.zombies.wxapi;

import com.privalio.sdk.weixin.pay.BaseWXPayEntryActivity;

/**
 * WeChat delivers app pay replies to this activity of the app package.
 */
public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
