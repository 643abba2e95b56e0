package cn.sharesdk.yixin.utils;

import android.app.Activity;

/**
 * Stand-in for ShareSDK's Yixin callback activity. No Yixin client is present, so no message
 * arrives; onReceiveMessageFromYX does nothing unless a subclass handles it.
 */
public class YixinHandlerActivity extends Activity {

    public void onReceiveMessageFromYX(YXMessage msg) {
    }
}
