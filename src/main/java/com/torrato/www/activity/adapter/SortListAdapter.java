/*
 * Lists AskDomains as single-line rows showing each domain's name, reusing recycled views through
 * a ViewHolder kept in the view's tag. setData replaces the list reference without notifying the
 * view.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.entry.AskDomains;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;

public class SortListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	public SortListAdapter(Context mContext) {
		this.mContext=mContext;
		inflater = LayoutInflater.from(mContext);
		list = new ArrayList<AskDomains>();
	}

	private ArrayList<AskDomains> list;

	public void setData(ArrayList<AskDomains> list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		AskDomains mDomain = list.get(position);
		// A null entry skips binding and returns convertView as passed in.
		if (mDomain != null) {
			ViewHolder holder = null;
			if (convertView == null) {
				// One layout serves both modes; night colors are applied below on each bind.
				convertView = inflater.inflate(R.layout.listen_audio_list_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.ask_detail_asking_layout);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Night background and title colors are set on every bind. In day mode no colors are
			// set here, so the view keeps the colors it already has.
			if (StyleManager.getInstance().isNightMode()) {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.night_mode_bg_color));
				holder.title.setTextColor(mContext.getResources().getColor(R.color.night_row_title_text_color));
			}
			holder.title.setText(mDomain.getName());
		}
		return convertView;
	}

	class ViewHolder {
		public TextView title;
	}

}
