/*
 * Builds a RecyclerView holder around the empty_audio_layout view: getInstance inflates that
 * layout from the given context with no parent and wraps it, and the holder keeps no fields of its
 * own.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.torrato.www.activity.R;
import com.torrato.www.entry.NewsGroup;

public class BaseAudioFocusEmptyViewHolder extends RecyclerView.ViewHolder {

	public BaseAudioFocusEmptyViewHolder(View itemView) {
		super(itemView);
	}

	public static BaseAudioFocusEmptyViewHolder getInstance(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.empty_audio_layout, null);
		return new BaseAudioFocusEmptyViewHolder(view);
	}

	public void onBindViewHolder(NewsGroup newsData, Context context) {

	}
}
