/*
 * Static helpers that animate views with the nineoldandroids animators and set up download icons.
 * expand and collapse read a start height through getHeight and pass a start and an end to
 * expandView. expandView drives a ValueAnimator and writes each value into the view's layout
 * params. alphaAnim animates the alpha property by name. downLoadAnim switches between two icons
 * and keeps a single endless rotation on the downloading one. Every animation starts at once on
 * the calling thread, which must be the UI thread since each frame changes a view.
 */
package com.torrato.www.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Has only static methods and holds no state.
 */
public class AnimUtils {

    /**
     * Grows the view's height by distance over duration millis.
     */
    public static void expand(View view, int duration, int distance, Interpolator interpolator,
                              Animator.AnimatorListener listener) {
        // Example: a view 100 pixels tall with distance 50 animates from 100 to 150; a negative
        // distance shrinks it without the floor that collapse applies.
        int from = getHeight(view);
        expandView(view, duration, from, from + distance, interpolator, listener);
    }

    /**
     * Shrinks the view's height by distance, not below 0, over duration millis.
     */
    public static void collapse(View view, int duration, int distance, Interpolator interpolator,
                                Animator.AnimatorListener listener) {
        int from = getHeight(view);
        // The floor keeps every frame at 0 or more: from 100 with distance 150 the animation ends
        // at 0. Ending at -50 would pass through -1 and -2, which layout params read as
        // MATCH_PARENT and WRAP_CONTENT.
        expandView(view, duration, from, Math.max(0, from - distance), interpolator, listener);
    }

    private static int getHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view not yet measured reports height 0, so a fixed lp.height is used instead. When the
        // params are missing or hold MATCH_PARENT or WRAP_CONTENT (negative), the measured height
        // is returned, which may be 0.
        if (view.getHeight() > 0 || lp == null || lp.height < 0) {
            return view.getHeight();
        }
        return lp.height;
    }

    /**
     * Animates the view's height from fromHeight to toHeight.
     */
    public static void expandView(final View view, int duration, int fromHeight, int toHeight,
                                  Interpolator interpolator, Animator.AnimatorListener listener) {
        // Heights are ints in pixels; equal from and to values still run for the whole duration,
        // writing the same height on every frame.
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Without layout params nothing is written, so the animation runs but the view
                // keeps its size.
                if (lp != null) {
                    // Setting the params back on each frame is what makes the view lay out again
                    // at the new height.
                    lp.height = (Integer) animation.getAnimatedValue();
                    view.setLayoutParams(lp);
                }
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Fades the view's alpha from one value to another after startDelay millis.
     */
    public static void alphaAnim(View view, float from, float to, int duration, int startDelay,
                                 Animator.AnimatorListener listener) {
        // Unlike expandView there is no interpolator argument, so the animator's default timing
        // applies.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Shows a download's state on its two icons. -1, not downloaded: the download icon. 0,
     * downloading: the turning downloading icon in its place. 1, downloaded: the download icon,
     * selected and no longer clickable.
     */
    public static void downLoadAnim(ImageView down, ImageView downloading, int state) {
        switch (state) {
            case 0:
                // INVISIBLE rather than GONE, so the download icon keeps its space while the other
                // icon shows.
                down.setVisibility(View.INVISIBLE);
                downloading.setVisibility(View.VISIBLE);
                // The check keeps repeated calls in state 0, such as on every rebind of a list
                // row, from restarting the rotation.
                if (downloading.getAnimation() == null) {
                    // The pivot is at half the icon's own width and height, so it turns about its
                    // centre, one turn per 1000 ms at constant speed, repeating until cleared.
                    RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(1000);
                    rotate.setRepeatCount(Animation.INFINITE);
                    rotate.setInterpolator(new LinearInterpolator());
                    downloading.startAnimation(rotate);
                }
                break;
            case 1:
                // Clearing the rotation also lets the next state 0 start a fresh one, since that
                // start is skipped while getAnimation is not null.
                downloading.clearAnimation();
                downloading.setVisibility(View.GONE);
                down.setVisibility(View.VISIBLE);
                down.setSelected(true);
                down.setEnabled(false);
                break;
            // Any state other than 0 or 1, not only -1, shows the clickable, unselected download
            // icon.
            default:
                downloading.clearAnimation();
                downloading.setVisibility(View.GONE);
                down.setVisibility(View.VISIBLE);
                down.setSelected(false);
                down.setEnabled(true);
                break;
        }
    }

    /**
     * The same states for a paper page's download icons.
     */
    public static void downLoadPaperAnim(ImageView down, ImageView downloading, int state) {
        // Paper pages share the exact behaviour, so a change to downLoadAnim changes both.
        downLoadAnim(down, downloading, state);
    }
}
