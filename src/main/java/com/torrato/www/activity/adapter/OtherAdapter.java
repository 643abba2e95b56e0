/*
 * Supplies channel cells to a grid, one TextView per TopChannel, using a night or day layout and
 * matching colors. A cell can be blanked in place: remove_position marks one position until
 * remove() deletes it, and clearing isVisible blanks the last cell. Each getView call also
 * refreshes an optional title label that tells whether the list is empty.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.TabGridView;
import com.torrato.www.base.App;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.StyleManager;

import java.util.List;

public class OtherAdapter extends BaseAdapter {
	/**
	 * When false, the last cell is drawn without text.
	 */
	boolean isVisible = true;
	/**
	 * -1 means that no cell is marked for removal.
	 */
	public int remove_position = -1;
	public List<TopChannel> channelList;
	private TabGridView tabGridView;
	private Context context;
	private TextView groupTitle2;

	public OtherAdapter(Context context, List<TopChannel> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (channelList == null) ? 0 : channelList.size();
	}

	@Override
	public TopChannel getItem(int position) {
		// Returns null when the list is null or empty.
		return CheckUtils.isNoEmptyList(channelList)?channelList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The layout is chosen only when a view is first inflated, and a recycled view keeps it;
		// the background and text color below are reset on every call.
		if (convertView == null) {
			holder = new ViewHolder();
			if(StyleManager.getInstance().isNightMode()) {
				convertView = LayoutInflater.from(context).inflate(R.layout.channel_item_night, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
			}
			holder.item_text = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setEnabled(true);
		String channel = getItem(position).getName();
		holder.item_text.setText(channel);
		// Names of three or more characters use 14sp text, and shorter ones use 16sp.
		if (channel.length() >= 3) {
			holder.item_text.setTextSize(14.0f);
		} else {
			holder.item_text.setTextSize(16.0f);
		}
		if (!isVisible && (position == channelList.size() - 1)) {
			holder.item_text.setText("");
		}
		if (remove_position == position) {
			holder.item_text.setText("");
		}
		if (StyleManager.getInstance().isNightMode()) {
			convertView.setBackgroundResource(R.drawable.vr_seek_thumb);
			holder.item_text.setTextColor(App.getInstance().getResources().getColor(R.color.commit_text_color));
		} else {
			convertView.setBackgroundResource(R.drawable.vr_play);
			holder.item_text.setTextColor(App.getInstance().getResources().getColor(R.color.abc_primary_text_material_dark));
		}
		
		changeTitleTip();
		
		return convertView;
	}

	public void setChannelList(List<TopChannel> channelList) {
		this.channelList = channelList;
		notifyDataSetChanged();
	}
	
	public List<TopChannel> getChannelList() {
		return channelList;
	}

	public void addItem(TopChannel topcChannel) {
		channelList.add(topcChannel);
		notifyDataSetChanged();
	}

	public void addPositionItem(int position, TopChannel topcChannel) {
		channelList.add(position, topcChannel);
		notifyDataSetChanged();
	}

	/**
	 * Marks the position so its cell draws blank until remove() deletes it.
	 */
	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	public void remove() {
		remove(remove_position);
	}

	/**
	 * Deletes the entry, clears the mark and refreshes the grid.
	 */
	public void remove(int position) {
		channelList.remove(position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * Does not refresh, so the change shows on the next redraw.
	 */
	public void setVisible(boolean visible) {
		this.isVisible = visible;
	}
	
	public void setTitleTip2(TextView groupTitle2) {
		this.groupTitle2 = groupTitle2;
	}
	
	/**
	 * Sets groupTitle2 to one string when the list is empty and to another otherwise; does nothing
	 * until setTitleTip2 has supplied the label.
	 */
	public void changeTitleTip() {
		if (groupTitle2 != null) {
			if (getCount() <= 0) {
				groupTitle2.setText(R.string.small_problem);
			} else {
				groupTitle2.setText(R.string.sliding_menu_account_login);
			}
		}
	
		
	}

	class ViewHolder {
		private TextView item_text;
	}
}
