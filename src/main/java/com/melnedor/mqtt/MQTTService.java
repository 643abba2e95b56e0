package com.melnedor.mqtt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.melnedor.utils.CommonApplication;
import com.torrato.www.activity.R;

/**
 * Stand-in for the regional part's MQTT push service. The broker it listened to is not part of
 * this program and no address of it is known, so the service connects to nothing and runs idle;
 * only a test's own call of messageArrived delivers a message. A message is shown as a
 * notification that opens PushLinkActivity on its address, with sound and vibration as the push
 * switches in CommonApplication say; with push off nothing is shown.
 */
public class MQTTService extends Service {
	private static final String CHANNEL_ID = "mqtt_push";
	private static final int NOTIFICATION_ID = 19830130;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	public void messageArrived(String title, String url) {
		if (!CommonApplication.isPush) {
			return;
		}
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, PushLinkActivity.class);
		intent.putExtra(PushLinkActivity.MSG_TITLE, title);
		intent.putExtra(PushLinkActivity.MSG_URL, url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int piFlags = PendingIntent.FLAG_UPDATE_CURRENT
				| (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, piFlags);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		int defaults = 0;
		if (CommonApplication.isPush_s) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (CommonApplication.isPush_v) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(url)
				.setContentIntent(pendingIntent).setAutoCancel(true).setDefaults(defaults);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
