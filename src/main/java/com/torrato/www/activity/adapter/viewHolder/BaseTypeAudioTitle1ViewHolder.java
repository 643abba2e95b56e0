/*
 * Shows the short title of a group's first item as an audio section header and hides the header
 * when the group is null or has no items.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;

public class BaseTypeAudioTitle1ViewHolder extends RecyclerView.ViewHolder {

	private TextView title;

	public BaseTypeAudioTitle1ViewHolder(View itemView) {
		super(itemView);
		title = (TextView) itemView.findViewById(R.id.title);
	}

	public static BaseTypeAudioTitle1ViewHolder getInstance(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.base_title_audio1_template, null);
		return new BaseTypeAudioTitle1ViewHolder(view);
	}

	public void onBindViewHolder(NewsGroup newsGroup, final Context context) {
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
}
