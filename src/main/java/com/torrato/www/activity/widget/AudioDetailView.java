/*
 * Supplies a detail-screen variant of AudioView by answering each onFind hook with a view from a
 * night or day layout, or with null for controls that layout lacks: the go-ahead box, the previous
 * and next buttons, and both play-time texts. onFindBackground inflates the layout, and the hooks
 * that return a view look it up in the convertView passed to them. showNotify is empty, so the
 * notify state changes nothing here.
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
import com.torrato.www.manager.StyleManager;

public class AudioDetailView extends AudioView {
    public AudioDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onFindBackground(LayoutInflater inflater) {
        View convertView;
        // Night mode is checked each time this hook runs, and the lookups below expect the same
        // ids in both layouts.
        if (StyleManager.getInstance().isNightMode()) {
            convertView = inflater.inflate(R.layout.layout_big_image_night, null);
        } else {
            convertView = inflater.inflate(R.layout.layout_big_image, null);
        }
        return convertView;
    }

    @Override
    public CheckBox onFindCb_playOrStop(View convertView) {
        // The cast must match the view type in the layout; a mismatch throws ClassCastException at
        // lookup.
        return (CheckBox) convertView.findViewById(R.id.seek_bar);
    }

    @Override
    public CheckBox onFindCb_goAhead(View convertView) {
        // This layout has no go-ahead box, so null is returned, as it is for previous, next, play
        // time and total time below.
        return null;
    }

    @Override
    public ImageView onFindBtn_previous(View convertView) {
        return null;
    }

    @Override
    public ImageView onFindBtn_next(View convertView) {
        return null;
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
        return (ShareButton) convertView.findViewById(R.id.cb_playOrStop);
    }

    @Override
    public void showNotify(boolean isNotify) {

    }
}
