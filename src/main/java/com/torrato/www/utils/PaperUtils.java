/*
 * Sizes a page image to fit the screen and fades a view between full and 60% opacity.
 * getPaperMetrics starts from the screen width and scales the height by the given ratio. If that
 * height won't fit, it shrinks both so the height fills the space left after 50dp, two paper
 * margins and the tab height. doPaperAnim checks the static isShow and isHide flags so a fade runs
 * only when the state changes. doShowAnim and doHideAnim set those flags, and the flags are shared
 * by every view that uses this class.
 */
package com.torrato.www.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.activity.pdframework.util.DeviceParameter;
import com.torrato.www.R;

public class PaperUtils {
    private static final float ALPHA_START = 1f;
    private static final float ALPHA_END = 0.6f;
    private static final long SHOWDURATION = 200;
    private static final long HIDEDURATION = 1000;
    private static final int PAPER_PADDING = 0;
    /**
     * The state starts as shown, so a first doPaperAnim(v, true) does nothing until a hide has
     * run.
     */
    public static boolean isShow = true;
   public static boolean isHide = false;

    /**
     * Returns {width, height} in pixels. For example, a 1080x1920 screen with scale 1.5 gives a
     * height of 1620. If only 1600 px are free, the height becomes 1600 and the width becomes
     * (int)(1600 / 1.5) = 1066.
     */
    public static int[] getPaperMetrics(Activity context, float scale) {
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels; // 屏幕宽度（像素）
        int screenHeight = metric.heightPixels;
        int imageWidth = screenWidth
                - DeviceParameter.dip2px(context, PAPER_PADDING);
        // scale is height per unit of width, and the cast truncates the result toward zero.
        int imageHeight = (int) (imageWidth * scale);
        if (imageHeight > screenHeight
                - DeviceParameter.dip2px(context, 50)
                - 2 * context.getResources().getDimensionPixelSize(
                        R.dimen.paper_margin)
                - context.getResources().getDimensionPixelSize(
                        R.dimen.tab_height)) {
            imageHeight = screenHeight
                    - DeviceParameter.dip2px(context, 50)
                    - 2 * context.getResources().getDimensionPixelSize(
                            R.dimen.paper_margin)
                    - context.getResources().getDimensionPixelSize(
                            R.dimen.tab_height);
            // The width is recomputed from the capped height to keep the same ratio, truncated
            // again.
            imageWidth = (int) (imageHeight / scale);
        }

        return new int[] { imageWidth, imageHeight };
    }

    public static void doPaperAnim(View v, boolean show) {
        if (show) {
            // Both flags must agree. Only doShowAnim and doHideAnim change them, so calling those
            // directly skips this guard.
            if (isHide && !isShow) {
                MLog.s("PaperUtils:doShowAnim");
                doShowAnim(v);
            }
        } else {
            if (!isHide && isShow) {
                MLog.s("PaperUtils:doHideAnim");
                doHideAnim(v);
            }
        }
    }

    public static void doHideAnim(final View v) {
        isHide = true;
        isShow = false;
        // 创建透明度变化动画对象。
        AlphaAnimation alpha = new AlphaAnimation(ALPHA_START, ALPHA_END);
        // A hide fades over 1000 ms, five times slower than the 200 ms show.
        alpha.setDuration(HIDEDURATION); // 设置动画持续时间。
        // 设置动画播放次数。INFINITE为无限次。
        alpha.setRepeatCount(0);
        // 播放完毕后，保持动画结束状态。
        alpha.setFillAfter(true);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        // Starting this replaces any animation running on v. Fill-after keeps the view drawn at
        // 0.6 opacity, but the view's own alpha property is not changed.
        v.startAnimation(alpha);

    }

    public static void doShowAnim(final View v) {
        isHide = false;
        isShow = true;
        // 创建透明度变化动画对象。
        AlphaAnimation alpha = new AlphaAnimation(ALPHA_END, ALPHA_START);
        // The show runs from 0.6 back to 1, the reverse of the hide.
        alpha.setDuration(SHOWDURATION); // 设置动画持续时间。
        // 设置动画播放次数。INFINITE为无限次。
        alpha.setRepeatCount(0);
        // 播放完毕后，保持动画结束状态。
        alpha.setFillAfter(true);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        v.startAnimation(alpha);
    }

}
