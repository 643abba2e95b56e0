/*
 * Extends the channel adapter with a flag that any add, remove or move sets and nothing clears, so
 * callers can tell whether any change was made since the adapter was created.
 */
package com.qdxwView.gridView.dgridView.adapter;

import android.content.Context;

import com.qdxwView.gridView.dgridView.model.WalkCloudsChannelItem;

import java.util.List;

/**
 * 用户频道(已选)的格子：可增删、可拖动换位，并记录列表是否改过。
 */
public class WalkCloudsDragAdapter extends WalkCloudsOtherAdapter {

	private boolean listChanged = false;

	public WalkCloudsDragAdapter(Context context, List<WalkCloudsChannelItem> channelList) {
		super(context, channelList);
	}

	/** 本页打开后频道有没有增删或换位 */
	public boolean isListChanged() {
		return listChanged;
	}

	@Override
	public void addItem(WalkCloudsChannelItem item) {
		listChanged = true;
		super.addItem(item);
	}

	@Override
	public void remove(int position) {
		listChanged = true;
		super.remove(position);
	}

	/** 把from位置的频道移到to位置 */
	public void exchange(int from, int to) {
		if (from == to) {
			return;
		}
		WalkCloudsChannelItem item = channelList.remove(from);
		// This is a move, not a swap: [A, B, C, D] with from 0 and to 2 becomes [B, C, A, D]. A
		// move onto the same position changes nothing and leaves the flag alone.
		channelList.add(to, item);
		listChanged = true;
		notifyDataSetChanged();
	}
}
