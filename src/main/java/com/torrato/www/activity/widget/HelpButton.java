/*
 * An image button for a help action. Its picture depends on a status code, night mode and whether
 * it has just been pressed. setStatus stores the status and an optional animation target, then
 * picks the image. In status 1 a release plays the animation on that target and shows the pressed
 * image. Three seconds later it hides the target and restores the unpressed image.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.manager.StyleManager;

public class HelpButton extends ImageView implements View.OnTouchListener {

    /**
     * Set only through setStatus. It is 0 before that call, which matches no case in init, so no
     * image is chosen.
     */
    private int status;
    private Animation animation;
    private ImageView ivLoveView;
    /**
     * True from a press until the delayed reset, which blocks further presses during those three
     * seconds.
     */
    private boolean isHelped = false;
    private Context context;

    public HelpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnTouchListener(this);
        animation = AnimationUtils.loadAnimation(context, R.anim.help_anim);
    }

    private void init() {
        switch (status) {
            case 2:
                if (StyleManager.getInstance().isNightMode()) {
                    setImageResource(R.drawable.image_progress_night);
                } else {
                    setImageResource(R.drawable.image_progress);
                }
                break;
            case 1:
                if (StyleManager.getInstance().isNightMode()) {
                    if (isHelped) {
                        setImageResource(R.drawable.indetail_sub);
                    } else {
                        setImageResource(R.drawable.img_count_bg);
                    }
                } else {
                    if (isHelped) {
                        setImageResource(R.drawable.img_icon);
                    } else {
                        setImageResource(R.drawable.img_amaze_night);
                    }
                }
                break;
            case 3:
                setImageResource(R.drawable.img_amaze);
                break;
            default:
                break;
        }
    }

    /**
     * @param status           按钮状态
     * @param raisingLoveImage 点击时播放动画的图片
     */
    public void setStatus(int status, ImageView raisingLoveImage) {
        this.status = status;
        this.ivLoveView = raisingLoveImage;
        init();
    }

    /**
     * 执行动画
     */
    private void doAnimation() {
        if (ivLoveView != null) {
            ivLoveView.setVisibility(VISIBLE);
            ivLoveView.startAnimation(animation);
        }
        setImageResource(R.drawable.img_icon);
        // The Handler is bound to the calling thread's looper, which for touch events is the UI
        // thread, so the reset runs there after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ivLoveView != null) {
                    ivLoveView.setVisibility(GONE);
                }
                isHelped = false;
                init();
            }
        }, 3000);
    }

    public void setNightMode() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        // Touches in any other status are ignored.
        if (1 == this.status) {
            if (event.getAction() == MotionEvent.ACTION_UP && !isHelped) {
                doAnimation();
                // Set after doAnimation. The reset that clears it runs only after the delay, so
                // this order holds.
                isHelped = true;
            }
        }
        // Returning false leaves the event unconsumed, so the view's normal touch and click
        // handling still runs.
        return false;
    }
}
