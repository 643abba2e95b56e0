/*
 * Provides a video-cover variant of AudioView. onFindBackground inflates one fixed layout with no
 * night-mode branch, and the other hooks return views found in it. At lookup, the previous and
 * next buttons get a background alpha of 128 out of 255, which is about half opacity. Play time,
 * total time and share have no view here and return null, and showNotify does nothing.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrato.www.activity.R;

public class AudioFocusView extends AudioView {


    public AudioFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onFindBackground(LayoutInflater inflater) {
        View convertView = inflater.inflate(R.layout.layout_live_room_video_cover, null);
        return convertView;
    }

    @Override
    public CheckBox onFindCb_playOrStop(View convertView) {
        CheckBox playOrstop = (CheckBox) convertView.findViewById(R.id.seek_bar);
        return playOrstop;
    }

    @Override
    public CheckBox onFindCb_goAhead(View convertView) {
        return (CheckBox) convertView.findViewById(R.id.btn_previous);
    }

    @Override
    public ImageView onFindBtn_previous(View convertView) {
        ImageView btn_previous = (ImageView) convertView.findViewById(R.id.iv_close);
        // getBackground() must be non-null on this ImageView, or setAlpha throws; an alpha of 128
        // shows the button at half opacity.
        btn_previous.getBackground().setAlpha(128);
        return btn_previous;
    }

    @Override
    public ImageView onFindBtn_next(View convertView) {
        ImageView btn_next = (ImageView) convertView.findViewById(R.id.iv_back);
        // Same dimming as the previous button, with the same need for a non-null background.
        btn_next.getBackground().setAlpha(128);
        return btn_next;
    }

    @Override
    public ImageView onFindBtn_more(View convertView) {
        return (ImageView) convertView.findViewById(R.id.btn_next);
    }

    @Override
    public ImageView onFindBtn_back(View convertView) {
        return (ImageView) convertView.findViewById(R.id.tv_login);
    }

    @Override
    public TextView onFindTv_time(View convertView) {
        return (TextView) convertView.findViewById(R.id.tv_login2);
    }

    @Override
    public TextView onFindTv_playtime(View convertView) {
        return null;
    }

    @Override
    public TextView onFindTv_totaltime(View convertView) {
        return null;
    }

    @Override
    public SeekBar onFindSeekBar(View convertView) {
        return (SeekBar) convertView.findViewById(R.id.font_size);
    }

    @Override
    public ShareButton onFindBtn_share(View convertView) {
        // This layout has no share button.
        return null;
    }

    @Override
    public void showNotify(boolean isNotify) {

    }

}
