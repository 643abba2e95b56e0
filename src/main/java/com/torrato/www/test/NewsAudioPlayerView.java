/*
 * Opens two inherited parts of AudioPlayerView to callers: setIgnoreMessage writes the
 * ignoreMessage field, and updateMp3UI calls refreshMp3View.
 */
package com.torrato.www.test;

import android.content.Context;
import android.util.AttributeSet;

import com.torrato.www.activity.widget.AudioPlayerView;

/**
 * The player bar above the news list's audio group: AudioPlayerView, whose player events can be
 * switched off while another list plays.
 */
public class NewsAudioPlayerView extends AudioPlayerView {

    public NewsAudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While true, timer ticks leave the bar alone, and play, stop, resume and complete events reset
     * it instead of showing the player's state.
     */
    public void setIgnoreMessage(boolean ignoreMessage) {
        this.ignoreMessage = ignoreMessage;
    }

    /**
     * Public route to refreshMp3View, so code outside the class can redraw the bar.
     */
    public void updateMp3UI() {
        refreshMp3View();
    }
}
