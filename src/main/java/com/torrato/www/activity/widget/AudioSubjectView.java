/*
 * Builds a concrete audio player control set for AudioView by inflating one layout and returning
 * views from it by id. The base constructor calls these lookups one after another and keeps the
 * results. The play-time, total-time and share lookups return null, so progress text is shown only
 * through the single time view, and the base class skips the separate time views.
 */
package com.torrato.www.activity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrato.www.activity.R;

public class AudioSubjectView extends AudioView {

	public AudioSubjectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onFindBackground(LayoutInflater inflater) {
		// With a null root, layout parameters declared on the layout's root element are not
		// applied; the base class attaches the returned view itself with addView.
		View view = inflater.inflate(R.layout.layout_live_room_video_cover, null);
		return view;
	}

	@Override
	public CheckBox onFindCb_playOrStop(View parent) {
		CheckBox playOrstop = (CheckBox) parent.findViewById(R.id.seek_bar);
		return playOrstop;
	}

	@Override
	public CheckBox onFindCb_goAhead(View parent) {
		return (CheckBox) parent.findViewById(R.id.btn_previous);
	}

	@Override
	public ImageView onFindBtn_previous(View parent) {
		ImageView btn_previous = (ImageView) parent.findViewById(R.id.iv_close);
		// An alpha of 128 out of 255 makes the background drawable about half opaque; this needs
		// the view to have a background set in the layout.
		btn_previous.getBackground().setAlpha(128);
		return btn_previous;
	}

	@Override
	public ImageView onFindBtn_next(View parent) {
		ImageView btn_next = (ImageView) parent.findViewById(R.id.iv_back);
		btn_next.getBackground().setAlpha(128);
		return btn_next;
	}
	@Override
	public ImageView onFindBtn_more(View parent) {
		return (ImageView) parent.findViewById(R.id.btn_next);
	}
	@Override
	public ImageView onFindBtn_back(View parent) {
		return (ImageView) parent.findViewById(R.id.tv_login);
	}
	@Override
	public TextView onFindTv_time(View parent) {
		return (TextView) parent.findViewById(R.id.tv_login2);
	}

	@Override
	public TextView onFindTv_playtime(View parent) {
		return null;
	}

	@Override
	public TextView onFindTv_totaltime(View parent) {
		return null;
	}

	@Override
	public SeekBar onFindSeekBar(View parent) {
		return (SeekBar) parent.findViewById(R.id.font_size);
	}

	@Override
	public ShareButton onFindBtn_share(View parent) {
		return null;
	}

	/**
	 * Deliberately left empty, so notification requests have no effect on this view.
	 */
	@Override
	public void showNotify(boolean showNotify) {
	}

}
