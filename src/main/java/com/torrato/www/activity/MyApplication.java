/*
 * Sets up push messaging when the application process starts. onCreate reads a stored push
 * preference and enables or disables the shared PushAgent to match. It starts a second push
 * service through PushSettingManager when SettingManager reports push as enabled. It then
 * registers a message handler and a click handler on the agent. The message handler builds
 * notifications and copies each message's extra values, text and title into static fields of
 * POQDConstant, and the click handler shows the custom payload as a toast. mPushAgent is static
 * and stays null until onCreate has run.
 */
package com.torrato.www.activity;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.melnedor.constant.POQDConstant;
import com.torrato.www.manager.PushSettingManager;
import com.torrato.www.manager.SettingManager;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class MyApplication extends com.torrato.www.base.App {
	private static final String TAG = MyApplication.class.getName();
	/**
	 * 消息处理类
	 */
	public static PushAgent mPushAgent;
	String key;
	String value;
	@Override
	public void onCreate() {
		super.onCreate();
		mPushAgent = PushAgent.getInstance(this);
		// A stored "0" disables push and marks the slide switch as off. A stored "1" clears that
		// marker and enables push. Any other value, including the empty default when nothing was
		// ever stored, enables push and leaves the marker unchanged.
		if(getUserPushData().equals("0")){
			POQDConstant.SlideSwitchPushValueString = "0";
			mPushAgent.disable();
		}else if(getUserPushData().equals("1")){
			POQDConstant.SlideSwitchPushValueString = "";
			mPushAgent.onAppStart();
			mPushAgent.enable();
		}else{
			mPushAgent.onAppStart();
			mPushAgent.enable();
		}
		// 个推：推送设置打开时随应用启动
		if (SettingManager.getPushEnabled(this)) {
			PushSettingManager.startPush(this);
		}
		
		/**
		 * 消息处理的handler
		 */
		UmengMessageHandler messageHandler = new UmengMessageHandler() {

			/**
			 * 客户端自定义消息处理的方法
			 */
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// The work is posted to a Handler on the main looper, so the click tracking and
				// the Toast run on the UI thread.
				new Handler(getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
					}
				});
			}

			/**
			 *  客户端处理业务逻辑
			 */
			public Notification getNotification(Context context,UMessage msg) {
				Notification mNotification;
				// builder_id chooses the style: 1 builds a custom RemoteViews layout, and any
				// other id falls back to the superclass's default notification.
				switch (msg.builder_id) {
					/**
					 * 1为自定义通知样式
					 */
					case 1:{
						// Every extra value writes over the same static fields, so with several
						// extras only the last entry in the map's iteration order is kept.
						for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
							String key = entry.getKey();
							POQDConstant.UmengPushValue = entry.getValue();
							POQDConstant.ShareLinkUrl = entry.getValue();
						}
						NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
						RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
																		R.layout.notification_view);
						myNotificationView.setTextViewText(R.id.notification_title, msg.title);
						myNotificationView.setTextViewText(R.id.notification_text, msg.text);
						myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
						getLargeIcon(context, msg));
						myNotificationView.setImageViewResource(R.id.notification_small_icon,
						getSmallIconId(context, msg));
						builder.setContent(myNotificationView);
						builder.setAutoCancel(true);
						// The builder gets the same small icon id that the custom view shows.
						builder.setSmallIcon(getSmallIconId(context, msg));
						mNotification = builder.build();
						// contentView is also set directly on the built Notification, so the
						// custom layout is attached to the result.
						mNotification.contentView = myNotificationView;
						break;
					}
					/**
					 * 默认通知样式
					 */
					default:{
						for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
							String key = entry.getKey();
							POQDConstant.UmengPushValue = entry.getValue();
							// In the default style the extra value becomes the category query
							// parameter of a fixed page address, so a value of 5 ends the link
							// with category=5.
							POQDConstant.ShareLinkUrl = 
									"http://wx.example/zhibo/zhibo.aspx?category="+entry.getValue();
						}
						// The default style takes the share text and title from the message and
						// clears the share image.
						POQDConstant.ShareContent = msg.text;
						POQDConstant.ShareTitleString = msg.title;
						POQDConstant.ShareImageUrl = "";
						mNotification = super.getNotification(context, msg);
						break;
					}
				}
				return mNotification;
			}
		};
		mPushAgent.setMessageHandler(messageHandler);

		/**
		 * 自定义行为的handler
		 */
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}

	/**
	 * Reads key "push" from the "user_push_first" preferences file in private mode (0). It returns
	 * "" when the key was never written, and onCreate treats that as enabled.
	 */
	private String getUserPushData() {
		SharedPreferences onlyOneShared = getSharedPreferences("user_push_first",0);
		String name = onlyOneShared.getString("push", "");
		return name;
	}
}
