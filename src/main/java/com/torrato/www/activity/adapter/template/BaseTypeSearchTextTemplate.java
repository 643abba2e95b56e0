/*
 * Binds a text search result into a recyclable row showing the title and date of one GroupData.
 * getView reuses convertView only when its tag is this class's ViewHolder; otherwise it inflates a
 * row that initView fills and tags. initStyle sets colors and background on every bind.
 */
package com.torrato.www.activity.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.manager.StyleManager;

public class BaseTypeSearchTextTemplate {
	static class ViewHolder {
		TextView title;
		TextView date;
	}

	public static final String COMMENT = "comment";

	public static View getView(View convertView, GroupData groupData, LayoutInflater inflater, final Context context){
		ViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.select_local_city_layout_night, null);
			initView(viewHolder, convertView);
		} else {
			Object tag = convertView.getTag();
	    	// A row tagged with another holder type was built from a different template and is
	    	// replaced.
	    	if (tag instanceof ViewHolder){
	    		viewHolder = (ViewHolder) tag;	    		
	    	} else {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.select_local_city_layout_night, null);
				initView(viewHolder, convertView);
	    	}
		}

		initStyle(viewHolder, convertView);
		
		// With null data only the styling is applied, and the row keeps any text and click
		// listener from its earlier use.
		if (groupData != null){
			viewHolder.title.setText(groupData.getShort_title());
			// The single-line mode and end ellipsis are reapplied on every bind here rather than
			// once at inflation.
			viewHolder.title.setSingleLine(true);
			viewHolder.title.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.date.setText(groupData.getNews_datetime());
		    convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));
		}
		return convertView;
	}

	private static void initStyle(ViewHolder viewHolder, View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(viewHolder.title);
		StyleManager.getInstance().setItemDateTextColor(viewHolder.date);
		if (StyleManager.getInstance().isNightMode()){
			convertView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.skin_btn_collect_delete));
		} else {
			convertView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.skin_btn_bg_hide_nor));
		}
	}

	private static void initView(ViewHolder viewHolder, View convertView) {
		viewHolder.title = (TextView)convertView.findViewById(R.id.title);
		viewHolder.date = (TextView)convertView.findViewById(R.id.weather);
		convertView.setTag(viewHolder);
	}
}
