/*
 * Runs a live chat-room comment feed that is driven by polling. startLive stores the adapter's
 * current max and since ids in LiveDataUtils, registers ChatReceiver for its action and starts
 * ChatPollingService. The receiver appends each broadcast batch of comments to the adapter.
 * stopLive clears the ids, unregisters the receiver and stops the service, and unless the stop was
 * automatic it also empties the list. isRunning records which of the two states the fragment is
 * in.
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
import com.torrato.www.service.ChatPollingService;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;

/**
 * 聊天室评论
 * 
 */
public class ChatRoomFragment extends BaseLiveFragment {
	private ChatReceiver receiver;
	public static final String CHATDATA = "chatData";

	@Override
	protected void initView() {
		super.initView();
		// The receiver is created once here, so startLive registers and stopLive unregisters the
		// same instance. Unregistering only works with the identical object.
		receiver = new ChatReceiver();
		seconds = 20;
	}

	@Override
	public void onShowView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	}

	@Override
	public void startLive() {
		// Nothing starts unless the host activity exists and reports itself alive. In that case no
		// receiver is registered and isRunning stays unchanged.
		if (activity != null && activity.isActivityAlive()) {
			// The ids are stored before the service starts, so they are already in place when
			// polling begins.
			LiveDataUtils.setMaxId(adapter.getMaxId());
			LiveDataUtils.setSinceId(adapter.getSinceId());
			// 注册广播
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ChatReceiver.ACTION);
			activity.registerReceiver(receiver, intentFilter);
			// 开启轮询服务
			PollingUtils.startPollingService(activity, 0,
					ChatPollingService.class, "");
			isRunning = true;
		}
	}

	@Override
	public void stopLive(boolean isAutomatic) {
		LiveDataUtils.setMaxId("");
		LiveDataUtils.setSinceId("");
		// unregisterReceiver throws when the receiver is not registered, for example when stopLive
		// runs twice or before startLive. The catch logs that error so the service is still
		// stopped and isRunning is still reset.
		try {
			activity.unregisterReceiver(receiver);
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}

		PollingUtils.stopPollingService(activity, ChatPollingService.class,
				"com.peopledailychina.service.ChatPollingService");
		isRunning = false;
		// An automatic stop keeps the comments already shown. A manual stop clears the list and
		// redraws it.
		if (!isAutomatic) {
			adapter.cleanList();
			adapter.notifyDataSetChanged();
		}
	}

	public class ChatReceiver extends BroadcastReceiver {
		public static final String ACTION = "com.peopledailychina.CHATRECEIVER";

		@Override
		public void onReceive(Context context, Intent intent) {
			// The refresh indicator is ended on every broadcast, including broadcasts that carry
			// no comments.
			listView.onRefreshComplete();
			Bundle bundle = intent.getExtras();
			CommentData chatData = (CommentData) bundle
					.getSerializable(CHATDATA);

			MLog.e("*********", "-----------------------ChatReceiver = "
					+ chatData);
			// A missing payload or an empty comment list leaves the adapter unchanged.
			if (chatData != null) {
				ArrayList<CommentBlock> list = chatData.getComments();
				if (CheckUtils.isNoEmptyList(list)) {
					adapter.addNewList(list);
				}
			}
		}
	}
}
