/*
 * Template for IntentService pollers: each handled intent first passes the subclass's interval and
 * its own class to PollingUtils.startPollingService, then runs the subclass's onExecute.
 */
package com.torrato.www.service;

import android.app.IntentService;
import android.content.Intent;

import com.activity.pdframework.util.PollingUtils;

public abstract class BasePollingService extends IntentService {

	private final static int DEFAULT_POLLING_TIME = 15;
	private int pollingTime;

	public BasePollingService(String name) {
		super(name);
		// ConfigPollingTime runs inside this constructor, before subclass field initializers, so
		// overrides must not rely on instance fields. A return of 0 falls back to 15; for example,
		// LiveStatusPollingService returns 0 and gets 15.
		int pTime = ConfigPollingTime();
		pollingTime = (pTime == 0) ? DEFAULT_POLLING_TIME : pTime;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		PollingUtils.startPollingService(this, pollingTime, getClass(), "");
		onExecute(intent);
	}

	public abstract void onExecute(Intent intent);

	public abstract int ConfigPollingTime();

}
