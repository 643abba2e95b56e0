/*
 * Runs the live-room feed: startLive saves the adapter's max and since ids in LiveDataUtils,
 * registers LiveReceiver and starts LivePollingService. stopLive reverses each of those steps.
 * Each broadcast carries a result code: 0 appends the attached comments, and 1 clears the
 * adapter's top list. isRunning tracks whether the feed is active, and a manual stop also empties
 * the displayed list.
 */
package com.torrato.www.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.PollingUtils;
import com.torrato.www.entry.CommentBlock;
import com.torrato.www.entry.CommentData;
import com.torrato.www.manager.live.LiveDataUtils;
import com.torrato.www.service.LivePollingService;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;

/**
 * 直播间fragment
 * 
 */
public class LiveRoomFragment extends BaseLiveFragment {
	private LiveReceiver receiver;
	public static final String LIVEDATA = "liveData";
	public static final String LIVERESULT = "liveresult";

	@Override
	protected void initView() {
		super.initView();
		// One receiver instance is kept so that the same object is registered and later
		// unregistered.
		receiver = new LiveReceiver();
	}

	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	}

	@Override
	public void startLive() {
		if (activity != null && activity.isActivityAlive()) {
			LiveDataUtils.setMaxId(adapter.getMaxId());
			LiveDataUtils.setSinceId(adapter.getSinceId());
			// 注册广播
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(LiveReceiver.ACTION);
			// If registration fails, the error is logged and the polling service is still started,
			// and isRunning is still set.
			try {
				activity.registerReceiver(receiver, intentFilter);
			} catch (Exception e) {
				MLog.printStackTrace(e);
			}

			// 开启轮询服务
			PollingUtils.startPollingService(activity, 0,
					LivePollingService.class,
					"com.yinchuandaily.service.LivePollingService");
			isRunning = true;
		}
	}

	@Override
	public void stopLive(boolean isAutomatic) {
		MLog.s("Live::333");
		MLog.i("polling stopLive()");
		LiveDataUtils.setMaxId("");
		LiveDataUtils.setSinceId("");
		// The catch covers unregistering a receiver that is not registered, so the service is
		// still stopped and isRunning cleared.
		try {
			activity.unregisterReceiver(receiver);
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}

		PollingUtils.stopPollingService(activity, LivePollingService.class,
				"com.yinchuandaily.service.LivePollingService");
		MLog.s("Live::4444");
		isRunning = false;
		// An automatic stop keeps the current comments on screen. A manual stop clears the list
		// and redraws it.
		if (!isAutomatic) {
			adapter.cleanList();
			adapter.notifyDataSetChanged();
		}
	}

	public class LiveReceiver extends BroadcastReceiver {
		public static final String ACTION = "com.yinchuandaily.LIVERECEIVER";

		@Override
		public void onReceive(Context context, Intent intent) {
			listView.onRefreshComplete();
			Bundle bundle = intent.getExtras();
			CommentData liveData = (CommentData) bundle
					.getSerializable(LIVEDATA);
			// getInt returns 0 when LIVERESULT is absent, so a broadcast without a result code is
			// handled as a normal comment batch.
			int result = bundle.getInt(LIVERESULT);
			if (result == 0) {
				if (liveData != null) {
					ArrayList<CommentBlock> list = liveData.getComments();
					if (CheckUtils.isNoEmptyList(list)) {
						adapter.addNewList(list);
					}
				}
			} else if (result == 1) {
				adapter.cleanTopList();
			}
		}
	}

}
