/*
 * An AudioView whose view-lookup hooks all return null, so this subclass supplies no background,
 * buttons, time labels, seek bar or share button. Its showNotify does nothing.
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

/**
 * 不提供任何控件的AudioView
 */
public class FocusAudioView extends AudioView {

    public FocusAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onFindBackground(LayoutInflater mInflater) {
        // Returning null here, and from every other onFind method below, gives the base class no
        // view for that role.
        return null;
    }

    @Override
    public CheckBox onFindCb_playOrStop(View audioView) {
        return null;
    }

    @Override
    public CheckBox onFindCb_goAhead(View audioView) {
        return null;
    }

    @Override
    public ImageView onFindBtn_previous(View audioView) {
        return null;
    }

    @Override
    public ImageView onFindBtn_next(View audioView) {
        return null;
    }

    @Override
    public ImageView onFindBtn_more(View audioView) {
        return null;
    }

    @Override
    public ImageView onFindBtn_back(View audioView) {
        return null;
    }

    @Override
    public TextView onFindTv_time(View audioView) {
        return null;
    }

    @Override
    public TextView onFindTv_playtime(View audioView) {
        return null;
    }

    @Override
    public TextView onFindTv_totaltime(View audioView) {
        return null;
    }

    @Override
    public SeekBar onFindSeekBar(View audioView) {
        return null;
    }

    @Override
    public ShareButton onFindBtn_share(View audioView) {
        return null;
    }

    @Override
    public void showNotify(boolean isPlaying) {

    }

}
