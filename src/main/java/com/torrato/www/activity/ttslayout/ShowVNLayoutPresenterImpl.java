/*
 * Forwards each presenter call to the single ReadNewsDetailView given at construction, turning it
 * into a fixed sequence of data binding, layout, visibility and animation calls. Showing binds the
 * data and builds the layout before making the view visible. The animated variant also resets the
 * icon rotation before it starts the animation. Hiding stops the animation before it removes the
 * view.
 */
package com.torrato.www.activity.ttslayout;

import android.content.Context;
import android.view.View;

import com.torrato.www.activity.widget.ReadNewsDetailView;
import com.torrato.www.entry.VoiceNewsBean;

public class ShowVNLayoutPresenterImpl implements ShowVNLayoutPresenter {
    private Context context;
    private ReadNewsDetailView contentView;

    public ShowVNLayoutPresenterImpl(Context context, ReadNewsDetailView contentView) {
        this.context = context;
        this.contentView = contentView;
    }

    @Override
    public void showNewsDetailLayout(VoiceNewsBean voiceNewsBean) {
        // The data and layout are set before VISIBLE, so the view first appears with the new
        // bean's content; no animation is started on this path.
        contentView.setData(voiceNewsBean);
        contentView.setLayoutDetail();
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNewsDetailLayout() {
        contentView.stopAnim();
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void setNewsDetailLayoutVisiable(VoiceNewsBean voiceNewsBean) {
        contentView.setData(voiceNewsBean);
        contentView.setLayoutDetail();
        contentView.initIconRotate();
        contentView.setVisibility(View.VISIBLE);
        contentView.startAnim();
    }

    @Override
    public void setPauseNewsLayout(boolean resume) {
        // true resumes the paused animation and false pauses it; neither call starts or stops it.
        if (resume) {
            contentView.resumeAnim();
        } else {
            contentView.pauseAnim();
        }
    }
}
