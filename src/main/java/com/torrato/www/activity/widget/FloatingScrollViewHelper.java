/*
 * Keeps a floating player view in step with a ProPullScrollView using a three-value state: 0
 * before any scroll event, 1 shown at original size, 2 minimized. Scroll callbacks and drag
 * callbacks both move between these states, call the inherited size-switching methods and record
 * the new state.
 */
package com.torrato.www.activity.widget;

import android.view.ViewGroup;

import com.activity.video.FloatingViewHelper;

public class FloatingScrollViewHelper extends FloatingViewHelper {
    /**
     * 状态 0初始 1 原始 2 最小化
     */
    public int state = 0;

    @Override
    public void onViewChangeScroll(ViewGroup obj) {
        // Other ViewGroup types are ignored. A scroll view state of 1 always minimizes. Otherwise
        // state 0 restores and follows the target, state 2 restores, and state 1 is left as it is.
        if(obj instanceof ProPullScrollView){
            if(((ProPullScrollView) obj).getState() == 1){
                this.state = 2;
                if(bottomView != null){
                    changeToMinScreen();
                }else {
                    switchToMinScreen();
                }
            }else if(this.state == 0){
                switchToOriginScreen();
                followTargetViewPosition();
                this.state = 1;
            }else if(this.state == 2){
                switchToOriginScreen();
                this.state = 1;
            }
        }
    }

    @Override
    public void changeMiniOnDrag(boolean byDrag) {
        if(byDrag){
            if(bottomView != null){
                changeToMinScreen();
            }else {
                switchToMinScreen();
            }
            this.state = 2;
        }else {
            switchToOriginScreen();
            this.state = 1;
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
