/*
 * The constructor builds the row itself: a fixed-size icon, a one-line title filling the remaining
 * width, and an animator that turns the icon once every 3 seconds, forever and at even speed.
 * setStyle reads the mode from StyleManager at call time, so it must be called again after the
 * mode changes. All the play controls drive that one animator.
 */
package com.torrato.www.activity.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.entry.VoiceNewsBean;
import com.torrato.www.manager.StyleManager;

/**
 * The bar shown while news is read aloud: a turning icon and the title being read. The icon turns
 * between startAnim and stopAnim, and pauseAnim and resumeAnim hold and continue it.
 */
public class ReadNewsDetailView extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private final ObjectAnimator rotate;
    private VoiceNewsBean data;

    public ReadNewsDetailView(Context context) {
        this(context, null);
    }

    public ReadNewsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels; the icon below is 24 dp square.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        icon = new ImageView(context);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(padding, 0, 0, 0);
        // Width 0 with weight 1 lets the title fill what the icon leaves and end in an ellipsis
        // when it is too long.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rotate = ObjectAnimator.ofFloat(icon, "rotation", 0f, 360f);
        rotate.setDuration(3000);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        setStyle();
    }

    public void setStyle() {
        boolean night = StyleManager.getInstance().isNightMode();
        setBackgroundColor(night ? Color.parseColor("#2B3440") : Color.parseColor("#F6F6F6"));
        title.setTextColor(night ? Color.parseColor("#86A6B6") : Color.parseColor("#333333"));
        icon.setImageResource(night ? R.drawable.voice_news_icon_night : R.drawable.voice_news_icon_day);
    }

    public void setTitleTv(String text) {
        title.setText(text);
    }

    /**
     * The voice news being read.
     */
    public void setData(VoiceNewsBean data) {
        this.data = data;
    }

    /**
     * Lays the bar out for reading the news set by setData: it shows that news' title.
     */
    public void setLayoutDetail() {
        // Falls back to a fixed text when no news is set or its title is empty.
        title.setText(data == null || TextUtils.isEmpty(data.getTitle()) ? "语音播报中" : data.getTitle());
        title.setVisibility(View.VISIBLE);
    }

    public void initIconRotate() {
        // Cancel leaves the icon at whatever angle it reached, so the rotation is set back to 0.
        rotate.cancel();
        icon.setRotation(0f);
    }

    public void startAnim() {
        // Starts only a fresh animator, resumes a paused one and leaves a running one alone, so
        // repeated calls do not restart the turn.
        if (!rotate.isStarted()) {
            rotate.start();
        } else if (rotate.isPaused()) {
            rotate.resume();
        }
    }

    public void stopAnim() {
        rotate.cancel();
        icon.setRotation(0f);
    }

    public void pauseAnim() {
        // Holds the icon at its current angle; it has no effect on an animator that was never
        // started.
        rotate.pause();
    }

    public void resumeAnim() {
        // Resume does nothing to a running animator that is not paused, and a stopped one starts
        // again from 0.
        if (rotate.isStarted()) {
            rotate.resume();
        } else {
            rotate.start();
        }
    }
}
