/*
 * Callback activity for the share SDK's Yixin handler; messages it receives are ignored.
 */
package com.torrato.www.activity.yxapi;

import cn.sharesdk.yixin.utils.YXMessage;
import cn.sharesdk.yixin.utils.YixinHandlerActivity;

/**
 * 易信接口回调Activity
 */
public class YXEntryActivity extends YixinHandlerActivity {

    @Override
    public void onReceiveMessageFromYX(YXMessage msg) {

    }
}
