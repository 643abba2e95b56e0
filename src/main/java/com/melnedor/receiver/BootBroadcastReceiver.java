/*
 * After device boot, restores settings from the set_local preferences. It may post a persistent
 * status-bar notification, copies three push flags into static CommonApplication fields, and
 * starts MQTTService when the main push flag is on. showIcon builds the notification that opens
 * POQDWelcomeActivity, and isNetworkAvailable reports whether any network is connected.
 */
package com.melnedor.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melnedor.mqtt.MQTTService;
import com.melnedor.utils.CommonApplication;
import com.qdxwView.R;
import com.torrato.www.activity.POQDWelcomeActivity;

public class BootBroadcastReceiver extends BroadcastReceiver {
	private static final String ACTION = "android.intent.action.BOOT_COMPLETED";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION)) {
			SharedPreferences sharedata = context.getSharedPreferences("set_local", Context.MODE_PRIVATE);
			// The icon defaults to off while the push flags below default to on, so a device with
			// no saved settings starts the service but shows no icon.
			boolean flag = sharedata.getBoolean("statusbar_icon_show", false);
			if(flag){
				showIcon(context);
			}
			CommonApplication.isPush = sharedata.getBoolean("mqtt_push",true);
			CommonApplication.isPush_s = sharedata.getBoolean("mqtt_push_s",true);
			CommonApplication.isPush_v = sharedata.getBoolean("mqtt_push_v",true);
			// Only isPush gates the service here; isPush_s and isPush_v are stored but not checked
			// in this method.
			if (CommonApplication.isPush) {
				Intent svc = new Intent(context.getApplicationContext(), MQTTService.class);
				context.startService(svc);
			}
		}
	}
	public  void showIcon(Context context) {
			NotificationManager manager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent(context.getApplicationContext(),POQDWelcomeActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, 4 | PendingIntent.FLAG_IMMUTABLE);
			// Creating a channel whose id already exists does not duplicate it, so repeating this
			// on every boot is harmless.
			manager.createNotificationChannel(new android.app.NotificationChannel("statusbar_icon", "2131361792", NotificationManager.IMPORTANCE_LOW));
			Notification nf = new Notification.Builder(context.getApplicationContext(), "statusbar_icon").setSmallIcon(R.drawable.ic_launcher).setContentTitle("2131361792").setContentText("2131361956新闻资讯第一客户端，点击打开").setContentIntent(pendingIntent).build();
			// FLAG_NO_CLEAR keeps the notification when the user clears all. The fixed id passed
			// to notify makes repeated calls replace it rather than stack.
			nf.flags = Notification.FLAG_NO_CLEAR;
			manager.notify(19830129, nf);
	}
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// Returns true as soon as any listed network reports CONNECTED; a null manager or a
			// null array gives false.
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
