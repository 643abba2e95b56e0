/*
 * Adds a turning cover to the player bar. The constructor finds the cover view once the parent is
 * built, and setRotateView loads a picture into it. Every refreshMp3View from the parent also
 * starts or stops the turn, following whether DDAudioManager reports that audio is playing.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.dd.music.audio.DDAudioManager;
import com.torrato.www.activity.R;
import com.torrato.www.base.App;
import com.torrato.www.utils.ImageUtils;

/**
 * The player bar of an audio subject list: AudioPlayerView2 with the subject's cover, which
 * turns while audio plays.
 */
public class AudioSubjectListView extends AudioPlayerView2 {
    /**
     * No initializer: it is set only after super(...), which calls refreshMp3View.
     */
    private MyImageView rotateView;

    public AudioSubjectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Looked up only after super(...) has built the bar's views.
        rotateView = (MyImageView) findViewById(R.id.collapsing_toolbar);
    }

    /**
     * Shows the cover at url, or the default picture for null, and turns it while playing.
     */
    public void setRotateView(String url) {
        if (rotateView == null) {
            return;
        }
        ImageUtils.loadBitmapOnlyWifi(url == null ? "" : url, rotateView, App.isOnlyWifiForList, R.drawable.pic_audio_default);
        refreshRotation();
    }

    public void refreshContinueText(boolean isChecked) {
        initContiniousText(isChecked);
    }

    @Override
    public void refreshMp3View() {
        super.refreshMp3View();
        // The parent's refresh runs first, and then the cover follows the current play state.
        refreshRotation();
    }

    private void refreshRotation() {
        // Also reached from the parent's constructor, while rotateView is still null.
        if (rotateView == null) {
            return;
        }
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
            // An animation that is already running is left alone, so repeated refreshes while
            // playing do not make the cover jump back to 0°.
            if (rotateView.getAnimation() == null) {
                RotateAnimation rotation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                // One full turn every 10 seconds at a steady speed, repeated until cleared.
                rotation.setDuration(10000);
                rotation.setRepeatCount(Animation.INFINITE);
                rotation.setInterpolator(new LinearInterpolator());
                rotateView.startAnimation(rotation);
            }
        } else {
            rotateView.clearAnimation();
        }
    }
}
