/*
 * Turns a parsed push message into a system notification that opens the article's detail screen
 * when tapped. showPushNotify drops messages without custom content or without an article id. It
 * collects the title, description, tag id, content type and link and passes them to addNotify.
 * addNotify asks DetailsDispatcher for the detail intent and wraps it in a PendingIntent. It then
 * builds the notification with an icon chosen by API level and posts it under a random id. The
 * class holds no state.
 */
package com.torrato.www.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.torrato.www.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.entry.NotificationEntry;
import com.torrato.www.utils.MLog;

import java.util.HashMap;
import java.util.Random;

public class PeopleNotificationManager {

	/**
	 * 推送通知栏
	 * 
	 * @param notificationEntry
	 */
	public static void showPushNotify(Context mContext, NotificationEntry notificationEntry) {
		MLog.i("showPushNotify()");
		if (notificationEntry != null && notificationEntry.getCustom_content() != null) {
			String articleId = notificationEntry.getCustom_content().getAid();
			String type = notificationEntry.getCustom_content().getContent_type();
			if(!TextUtils.isEmpty(articleId)){				
				String title = notificationEntry.getTitle();
				String description = notificationEntry.getDescription();
				String categoryid =notificationEntry.getCustom_content().getTagId();
				String newslink=notificationEntry.getCustom_content().getNewslink();	
				addNotify(mContext, title, description, articleId,categoryid,type,newslink);
				MLog.i("push showPushNotify-->articleId="+articleId+",title="+title+",description="+description+",type="+type+",newsLink="+newslink);
			}
		}
	}

	private static void addNotify(Context context, String title, String description, String articleId,String categoryid,String type,String newsLink) {
		HashMap<String, String> extension = new HashMap<String, String>();
		// The article id is passed to DetailsDispatcher in the extension map under the key "id".
		extension.put("id", "" + articleId);
		Intent intent = DetailsDispatcher.getDetailIntent(context,categoryid, newsLink, type, title, extension, true);
		intent.putExtra("intent_name", "push");
		// setFlags replaces any flags DetailsDispatcher put on the intent. NEW_TASK is needed
		// because an activity started from a non-activity context must begin a new task. CLEAR_TOP
		// clears activities above an existing instance of the target.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bitmap btm = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
				R.drawable.ic_launcher_push);
		// PendingIntents whose intents differ only in extras are treated as the same. The random
		// request code from 0 to 999 keeps separate pushes apart; with flag 0, a matching code
		// reuses the earlier PendingIntent and its extras.
		PendingIntent notificationPendingIt = PendingIntent.getActivity(
				context, new Random().nextInt(1000), intent, 0);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context).setLargeIcon(btm).setTicker(title)
				.setContentTitle(title).setContentText(description)
				.setContentIntent(notificationPendingIt);
		// From API level 21 a separate small-icon resource is used, and older levels get the other
		// one.
		if(Build.VERSION.SDK_INT >= 21){
			builder.setSmallIcon(R.drawable.ic_launcher_push_v21);
		}else{
			builder.setSmallIcon(R.drawable.ic_launcher_push_small);
		}
		Notification n = builder.build();
		// Auto-cancel removes the notification once tapped. Sound and vibration defaults are added
		// on top of what the builder set.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.defaults |= Notification.DEFAULT_SOUND;
		n.defaults |= Notification.DEFAULT_VIBRATE;
		// A random id from 0 to 9999 normally gives each push its own entry. An id already showing
		// would be replaced by this one.
		int nextInt = new Random().nextInt(10000);
		notificationManager.notify(nextInt, n);
	}
}
