/*
 * Shows each channel of a list as a centred grey text cell. The adapter keeps the caller's list
 * instance, so addItem and remove change that list and then redraw the grid.
 */
package com.qdxwView.gridView.dgridView.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qdxwView.gridView.dgridView.model.WalkCloudsChannelItem;

import java.util.List;

/**
 * 其他频道(未选)的格子，每格显示频道名。
 */
public class WalkCloudsOtherAdapter extends BaseAdapter {

	protected Context context;
	protected List<WalkCloudsChannelItem> channelList;

	public WalkCloudsOtherAdapter(Context context, List<WalkCloudsChannelItem> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but addItem and remove need a real list.
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public WalkCloudsChannelItem getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are assumed to be the TextViews made below.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(15);
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setBackgroundColor(Color.parseColor("#EEEEEE"));
			// The cell height is 90 pixels.
			textView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 90));
		}
		// The name is set on every call because a recycled cell still shows its old text.
		textView.setText(getItem(position).getName());
		return textView;
	}

	public List<WalkCloudsChannelItem> getChannelList() {
		return channelList;
	}

	public void addItem(WalkCloudsChannelItem item) {
		channelList.add(item);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		channelList.remove(position);
		notifyDataSetChanged();
	}
}
