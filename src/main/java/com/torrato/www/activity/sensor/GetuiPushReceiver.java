/*
 * Receives push SDK broadcasts and, for pass-through message data only, turns the payload bytes
 * into a string, parses it into a message and shows a notification for it.
 */
package com.torrato.www.activity.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushConsts;
import com.torrato.www.manager.PeopleNotificationManager;
import com.torrato.www.manager.PushSettingManager;

/**
 * 个推广播接收者：透传消息(payload)解析后弹出推送通知，点击打开对应文章
 */
public class GetuiPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] payload = intent.getByteArrayExtra("payload");
        // Other push actions, and message broadcasts that carry no payload, are ignored.
        if (intent.getIntExtra(PushConsts.CMD_ACTION, 0) == PushConsts.GET_MSG_DATA && payload != null) {
            PeopleNotificationManager.showPushNotify(context, PushSettingManager.parseMessage(new String(payload)));
        }
    }
}
