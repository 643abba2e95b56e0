/*
 * Feeds a city picker list. The first hot_city_size entries are hot cities under a header at
 * position 0, and the rest sit under a second header at position hot_city_size. From that position
 * on, a row shows the upper-case first letter of its English name only when it differs from the
 * previous row's letter, which yields alphabetical dividers.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.entry.CityEntry;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;
import java.util.List;

public class LocalCityAdapter extends BaseAdapter{
	private Context context;
	private List<CityEntry> modes;
	/**
	 * Number of leading hot-city entries; when it is 0 the header code in getView is skipped
	 * entirely.
	 */
	private int hot_city_size;

	private static final String hot_city = "热门地区";
	private static final String city_list = "地区列表";
	
	public LocalCityAdapter(Context mContext) {
		modes = new ArrayList<CityEntry>();
		this.context = mContext;
		hot_city_size = 0;
	}
	public void setHot_city_size(int size){
		hot_city_size = size;
	}
	
	public void setData(List<CityEntry> cityEntryList){
		// Replaces the reference only; the caller must call notifyDataSetChanged for the list to
		// redraw.
		modes = cityEntryList;
	}

	@Override
	public int getCount() {
		return modes != null ? modes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list, while an out-of-range position on a non-empty
		// list throws from get.
		return modes!= null && modes.size()>0 ? modes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		CityEntry cityInfo = null;
		CityEntry pre_cityInfo = null;
		String cityName = null;
		if (convertView == null) {
			holder = new ViewHolder();
			
			// The night or day layout is chosen only at inflation, so a recycled row keeps the
			// layout it was first inflated with.
			if(StyleManager.getInstance().isNightMode()){
				convertView = LayoutInflater.from(context).inflate(R.layout.login_layout, null);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.localweather, null);
			}
			
			holder.fistAlphaTextView = (TextView) convertView.findViewById(R.id.tai_name);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.ask_title);
			holder.type_lay = convertView.findViewById(R.id.loadstate_tv);
			holder.typeTextView = (TextView) convertView.findViewById(R.id.tai_type_lay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both listeners only report the click to NBSEventTrace and are set again on every bind.
		holder.fistAlphaTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
			}
		});
		holder.type_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
			}
		});
		String currentAlpha = "";
		String preAlpha = "";
		// With hot_city_size 3, position 0 shows the hot header, position 3 the list header, and
		// rows 1, 2, 4 onward hide it.
		if(hot_city_size > 0){
			if(position == 0){
				holder.type_lay.setVisibility(View.VISIBLE);
				holder.typeTextView.setText(hot_city);
			}else if( position == hot_city_size && hot_city_size != 0){
				holder.type_lay.setVisibility(View.VISIBLE);
				holder.typeTextView.setText(city_list);
			}else{
				holder.type_lay.setVisibility(View.GONE);
			}
		}
		cityInfo = modes.get(position);
		if(position -1 >= 0){
			pre_cityInfo = modes.get(position -1);
		}
		cityName = cityInfo.getName();
		if(!TextUtils.isEmpty(cityName)){
			holder.nameTextView.setText(cityName);
		}
		if(position >= hot_city_size){
			if(pre_cityInfo != null){
				// Only entries whose is_hot is "0" yield a letter; any other entry leaves its
				// letter empty.
				if("0".equals(pre_cityInfo.getIs_hot()))
					preAlpha = pre_cityInfo.getEnglish_name().substring(0, 1).toUpperCase();
			}
			if("0".equals(cityInfo.getIs_hot()))
			    currentAlpha = cityInfo.getEnglish_name().substring(0, 1).toUpperCase();
			    
			// Example: a previous "Beijing" and a current "Baoding" both give "B", so the letter
			// is hidden; a current "Chengdu" gives "C" and shows it.
			if(!currentAlpha.equals(preAlpha)){
				holder.fistAlphaTextView.setVisibility(View.VISIBLE);
				holder.fistAlphaTextView.setText(currentAlpha);
			}else{
				holder.fistAlphaTextView.setVisibility(View.GONE);
			}
		}else{
			holder.fistAlphaTextView.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	class ViewHolder {
		TextView fistAlphaTextView;
		TextView nameTextView;
		View type_lay;
		TextView typeTextView;
	}

}
