/*
 * Shows a live ranking list that a background polling service refreshes by broadcast. startLive
 * passes the adapter's max and since ids to LiveDataUtils, registers RankReceiver and starts
 * RankPollingService. stopLive resets those ids to empty strings, unregisters the receiver and
 * stops the service, and it clears the list only when the stop was not automatic. The receiver
 * appends each non-empty batch of comments to the adapter, so startLive must run before any update
 * can arrive.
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
import com.torrato.www.service.RankPollingService;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;

public class RankRoomFragment extends BaseLiveFragment {

    private RankReceiver receiver;
    /**
     * Extra key under which each broadcast carries its CommentData.
     */
    public static final String RANKDATA = "rankData";

    @Override
    protected void initView() {
        super.initView();
        receiver = new RankReceiver();
        seconds = 20;
    }

    @Override
    public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    @Override
    public void startLive() {
        if (null == activity || !activity.isActivityAlive()) return;
        // The adapter's current id bounds are handed to LiveDataUtils before polling starts, and
        // stopLive resets them to empty strings.
        LiveDataUtils.setMaxId(adapter.getMaxId());
        LiveDataUtils.setSinceId(adapter.getSinceId());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RankReceiver.ACTION);
        activity.registerReceiver(receiver, intentFilter);
        PollingUtils.startPollingService(activity, 0, RankPollingService.class,
                "com.peopledailychina.service.RankPollingService");
        isRunning = true;
    }

    @Override
    public void stopLive(boolean isAutomatic) {
        LiveDataUtils.setMaxId("");
        LiveDataUtils.setSinceId("");
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example when stopLive runs without an earlier startLive, so the exception is caught
        // and logged.
        try {
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        PollingUtils.stopPollingService(activity, RankPollingService.class,
                "com.peopledailychina.service.RankPollingService");
        isRunning = false;
        // An automatic stop keeps the entries on screen, while a manual stop empties the adapter
        // and redraws the list.
        if (!isAutomatic) {
            adapter.cleanList();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 广播接收器 处理更新后信息
     */
    public class RankReceiver extends BroadcastReceiver {
        public static final String ACTION = "com.peopledailychina.RANKRECEIVER";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The pull-to-refresh indicator is closed on every broadcast, even one that brings no
            // new comments.
            listView.onRefreshComplete();
            CommentData commentData = (CommentData) intent.getExtras().getSerializable(RANKDATA);
            if (commentData != null) {
                ArrayList<CommentBlock> newList = commentData.getComments();
                // Only a non-empty batch is appended, so a null or empty list leaves the adapter
                // unchanged.
                if (CheckUtils.isNoEmptyList(newList)) {
                    MLog.i("rank adapter.getList()=" + adapter.getList());
                    adapter.addNewList(newList);
                }
            }
        }
    }
}
