/*
 * Routes in-process UI-change broadcasts to activities by class. Each registered activity class
 * gets its own action string, built from the class name plus a fixed suffix, and a receiver that
 * forwards incoming intents to a listener. changeUI sends to whatever receiver is registered for a
 * target class, and the map keeps each receiver so unregisterUI can find it later. The singleton
 * and the map are unsynchronized.
 */
package com.torrato.www.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.torrato.www.activity.ui.MyActivity;
import com.torrato.www.utils.MLog;

import java.util.HashMap;

public class UIManager {
	private static final String ACTION = "uichange";
	/**
	 * Keyed by action string, so it holds at most one receiver per activity class; registering the
	 * same class again replaces the entry, and only the newest receiver can then be unregistered
	 * here.
	 */
	private HashMap<String, UIReceiver> map = new HashMap<String, UIReceiver>();
	private static UIManager manager;

	private UIManager() {

	}

	public static UIManager getInstance() {
		if (manager == null) {
			manager = new UIManager();
		}
		return manager;
	}

	public BroadcastReceiver registerUI(Activity activity, OnUIChangeListener listener) {
		UIReceiver receiver = new UIReceiver(listener);
		map.put(getAction(activity.getClass()), receiver);
		IntentFilter intentFilter = new IntentFilter(getAction(activity.getClass()));
		LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, intentFilter);
		return receiver;
	}

	public void unregisterUI(Activity activity) {
		UIReceiver receiver = map.get(getAction(activity.getClass()));
		if (activity != null && receiver != null) {
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
			map.remove(getAction(activity.getClass()));
		}
	}

	public void changeUI(Activity activity, Class<?> cls, Intent intent) {
		if (intent == null) {
			LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(getAction(cls)));
		} else {
			// Copying the intent keeps its extras and data while the action is overwritten, since
			// receivers filter on the action alone.
			Intent i = new Intent(intent);
			// 一定要设置action
			i.setAction(getAction(cls));
			LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
		}
	}

	private class UIReceiver extends BroadcastReceiver {
		private OnUIChangeListener listener;

		public UIReceiver(OnUIChangeListener listener) {
			this.listener = listener;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			MLog.s("UIManager::" + (context instanceof MyActivity));
			if (listener != null) {
				listener.onUIChange(intent);
			}
		}
	}

	public interface OnUIChangeListener {
		public void onUIChange(Intent intent);
	}

	/**
	 * For example, activity class com.example.A maps to the action com.example.Auichange.
	 */
	private String getAction(Class<?> cls) {
		return cls.getName() + ACTION;
	}
}
