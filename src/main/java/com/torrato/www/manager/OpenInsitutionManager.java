/*
 * Lets one screen trigger a callback inside a chosen Activity class through a broadcast. The
 * broadcast's action is built from that class's name. register creates a HomeTabReceiver around an
 * OpenCallBack and listens for the action derived from the registering activity's class. It
 * returns the receiver, which the caller must keep for unregister. sendBroadReceiver fires the
 * action for a given class. The isOpen and isCreate flags are plain shared state on the single
 * instance.
 */
package com.torrato.www.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class OpenInsitutionManager {
	private static OpenInsitutionManager manager;
	public static final String ACTION = "com.peopledailychina.opengovcenter";
	private boolean isOpen = false;
	private boolean isCreate = false;

	private OpenInsitutionManager() {
	}

	public static OpenInsitutionManager getInstance() {
		if (manager == null) {
			manager = new OpenInsitutionManager();
		}

		return manager;
	}
	
	public static interface OpenCallBack{
		public void open();
	}

	public BroadcastReceiver register(Activity context, OpenCallBack openCallBack) {
		BroadcastReceiver mBroadReceiver = new HomeTabReceiver(openCallBack);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(getAction(context.getClass()));
		context.registerReceiver(mBroadReceiver, mFilter);
		return mBroadReceiver;
	}

	/**
	 * Null arguments are ignored, and any exception is swallowed, such as the
	 * IllegalArgumentException Android throws for a receiver that is not registered.
	 */
	public void unregister(Activity context, BroadcastReceiver mBroadReceiver) {
		if (context != null && mBroadReceiver != null) {
			try {
				context.unregisterReceiver(mBroadReceiver);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The action is the fully qualified class name followed directly by ACTION, with no separator.
	 * Each activity class therefore gets its own action.
	 */
	private String getAction(Class<?> clazz) {
		return clazz.getName() + ACTION;
	}

	/**
	 * Runs the callback for any intent matching its filter and ignores the intent's contents and
	 * extras.
	 */
	class HomeTabReceiver extends BroadcastReceiver {
		private OpenCallBack openCallBack;

		public HomeTabReceiver(OpenCallBack openCallBack) {
			this.openCallBack = openCallBack;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (openCallBack != null) {
				openCallBack.open();
			}
		}
	}

	/**
	 * function must be the same class that was passed as context to register, otherwise no
	 * receiver's filter matches.
	 */
	public void sendBroadReceiver(Activity context,Class<?> function) {
		Intent intent = new Intent(getAction(function));
		context.sendBroadcast(intent);
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public boolean isCreate() {
		return isCreate;
	}

	public void setCreate(boolean isCreate) {
		this.isCreate = isCreate;
	}
}
