/*
 * Shows the short title of a group's first item as an audio section header with a coloured mark,
 * using a night or day colour. Styling runs before the data check, so the theme and the disabled
 * state are applied even when the title is hidden for a null or empty group.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;

public class BaseTypeAudioTitle2ViewHolder extends RecyclerView.ViewHolder {
	private TextView title;
	private View iv_1;
	public BaseTypeAudioTitle2ViewHolder(View itemView) {
		super(itemView);
		title = (TextView) itemView.findViewById(R.id.title);
		iv_1  = (View) itemView.findViewById(R.id.iv_1);
	}
	public static BaseTypeAudioTitle2ViewHolder getInstance(Context context){
		View view = LayoutInflater.from(context).inflate(
				R.layout.base_title_audio2_template, null);
		return new BaseTypeAudioTitle2ViewHolder(view);
	}
	
	/**
	 * Styling first, then the title is hidden or shown with the first item's short title.
	 */
	public void onBindViewHolder(NewsGroup newsGroup, final Context context) {
		initStyle(itemView);
		if (newsGroup == null || newsGroup.getGroup_data() == null || newsGroup.getGroup_data().size() <= 0) {
			title.setVisibility(View.GONE);
			return;
		}
		final GroupData groupData = newsGroup.getGroup_data().get(0);
		// Visibility is set back explicitly because a reused holder may have been hidden by an
		// earlier empty group.
		title.setVisibility(View.VISIBLE);
		title.setText(groupData.getShort_title());
		
	}
	/**
	 * 设置皮肤
	 */
	private void initStyle(View convertView) {
		StyleManager.getInstance().setItemBackground(convertView,
				11);
		if(StyleManager.getInstance().isNightMode()){
			title.setTextColor(App.getInstance().getResources().getColor(R.color.night_item_ask_blue_color));
			iv_1.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_item_ask_blue_color));
		}else{
			title.setTextColor(App.getInstance().getResources().getColor(R.color.bg_red));
			iv_1.setBackgroundColor(App.getInstance().getResources().getColor(R.color.bg_red));
		}
		// The item view is disabled on every bind, as this header row is not meant to respond as a
		// tappable item.
		convertView.setEnabled(false);
	}
}
