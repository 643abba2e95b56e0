/*
 * Moves channels between the user's drag grid and the grid of other channels when an item is
 * tapped. One listener serves both grids and tells them apart by comparing the parent it receives.
 * The tapped item is removed from its adapter, gets selected 0 when it leaves the user grid or 1
 * when it joins it, and is appended to the other adapter. Saving the result is done separately, by
 * POQDChannelActivityLogical.saveChannel.
 */
package com.melnedor.listeners;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.qdxwView.gridView.dgridView.WalkCloudsDragGrid;
import com.qdxwView.gridView.dgridView.WalkCloudsOtherGridView;
import com.qdxwView.gridView.dgridView.adapter.WalkCloudsDragAdapter;
import com.qdxwView.gridView.dgridView.adapter.WalkCloudsOtherAdapter;
import com.qdxwView.gridView.dgridView.model.WalkCloudsChannelItem;

/**
 * 频道管理的两个格子：点我的频道把它移到其他频道，点其他频道把它加到我的频道末尾。
 * 构造时就把自己注册到两个格子上。
 */
public class POQDGridViewSetOnItemClickListener implements OnItemClickListener {

	private WalkCloudsDragGrid userGridView;
	private WalkCloudsOtherGridView otherGridView;
	private WalkCloudsDragAdapter userAdapter;
	private WalkCloudsOtherAdapter otherAdapter;

	public POQDGridViewSetOnItemClickListener(Context context, WalkCloudsDragGrid userGridView,
			WalkCloudsOtherGridView otherGridView, WalkCloudsDragAdapter userAdapter,
			WalkCloudsOtherAdapter otherAdapter) {
		this.userGridView = userGridView;
		this.otherGridView = otherGridView;
		this.userAdapter = userAdapter;
		this.otherAdapter = otherAdapter;
		userGridView.setOnItemClickListener(this);
		otherGridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == userGridView) {
			// The item is read before remove, because removing shifts every later position down by
			// one.
			WalkCloudsChannelItem item = userAdapter.getItem(position);
			userAdapter.remove(position);
			item.setSelected(0);
			otherAdapter.addItem(item);
		} else if (parent == otherGridView) {
			WalkCloudsChannelItem item = otherAdapter.getItem(position);
			otherAdapter.remove(position);
			item.setSelected(1);
			userAdapter.addItem(item);
		}
	}
}
