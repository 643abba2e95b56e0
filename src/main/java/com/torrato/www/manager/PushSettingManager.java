/*
 * Wraps the push SDK's PushManager. startPush binds the user id as alias, initializes push, turns
 * it on and tags the device with the app's version code. stopPush turns push off. parseMessage
 * converts a JSON payload into a NotificationEntry using the app's shared Gson. PUSH_ENABLE holds
 * the same key string as SettingManager.KEY_PUSH_ENABLE.
 */
package com.torrato.www.manager;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.torrato.www.entry.NotificationEntry;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.utils.MLog;

public class PushSettingManager {
    public final static String PUSH_ENABLE = "push_enable";
    
    public static void startPush(Context context)
    {    	
    	Tag tag = new Tag();  
    	int versionCode = CommonUtils.getCurrentVersionCode(context);
    	// The tag name is the version code as decimal text; for example, version code 42 gives
    	// "42".
    	tag.setName(versionCode+"");		
		PushManager.getInstance().bindAlias(context, "" + UserCenterManager.getUserId(context));		
		PushManager.getInstance().initialize(context);
		PushManager.getInstance().turnOnPush(context);
		String cid = PushManager.getInstance().getClientid(context);
    	// The current time in milliseconds, as text, is the serial number for this tag request.
    	// The returned code is only logged.
    	int tagInt = PushManager.getInstance().setTag(context, new Tag[]{tag}, System.currentTimeMillis()+"");  
        MLog.i("Push:cid="+cid);
        MLog.i("Push:tagInt="+tagInt);
    }
    
    public static void stopPush(Context context)
    {
    	PushManager.getInstance().turnOffPush(context);
    }
    
    /**
     * There are three outcomes. A null or empty string gives null. Input that throws while parsing
     * gives the fresh, empty NotificationEntry created first. Otherwise the result is the parsed
     * entry.
     */
    public static NotificationEntry parseMessage(String obj) {
    	NotificationEntry result = new NotificationEntry();
        boolean isEmpty = CheckUtils.isEmptyStr(obj);
        try {
            if (!isEmpty) {
            	Gson gson = HttpParseUtils.getGsonInstance();
                result = (NotificationEntry) NBSGsonInstrumentation
                        .fromJson(gson, obj, NotificationEntry.class);
            } else {
            	result = null;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
