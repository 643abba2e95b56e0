/*
 * Keeps one floating view laid over a target view inside an outer layout, sized and placed to
 * match it, and moves it between follow (0), minimized (1) and full-screen (2) modes held in
 * viewMode. A caller binds a list row with stickToListView and then forwards each scroll to
 * onListViewScroll, which minimizes the floating view when the bound row leaves the visible range,
 * restores it when the row returns, and otherwise keeps it aligned. The outer, floating and target
 * views must all be set first, or every sizing and positioning method does nothing. Each mode
 * change notifies every registered resize listener.
 */
package com.activity.video;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class FloatingViewHelper {

    /**
     * 外层布局
     */
    public View alignmentView = null;
    /**
     * 底部布局
     */
    public View bottomView = null;
    /**
     * 悬浮的视图
     */
    public View stickView = null;
    /**
     * 目标控件
     */
    public View targetView = null;
    /**
     * 视图的绑定ListView中的位置, -1表示无绑定的ListView
     */
    public int positionInListView = -1;
    /**
     * -1为无效, 0为跟随目标控件, 1为最小化, 2为全屏
     */
    public int viewMode = -1;
    /**
     * 最初窗口的高和宽
     */
    public int widthInit = 0;
    public int heightInit = 0;



    public List<OnReSizeListener> onReSizeListeners = new ArrayList();

    public  OnChangeScreenListener onChangeScreenListener;

    public OnChangeScreenListener getOnChangeScreenListener() {
        return onChangeScreenListener;
    }

    public void setOnChangeScreenListener(OnChangeScreenListener onChangeScreenListener) {
        this.onChangeScreenListener = onChangeScreenListener;
    }

    /**
     * Appends rather than replaces, and nothing removes listeners, so the same listener added
     * twice is called twice per change.
     */
    public void setOnReSizeListener(OnReSizeListener onReSizeListener) {
        onReSizeListeners.add(onReSizeListener);
    }

    public List<OnReSizeListener> getOnReSizeListeners() {
        return onReSizeListeners;
    }

    public int getPositionInListView() {
        return positionInListView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setAlignmentView(View alignmentView) {
        this.alignmentView = alignmentView;
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    public void setStickView(View stickView) {
        this.stickView = stickView;
    }

    public View getStickView() {
        return stickView;
    }

    /**
     * 窗口跟随列表移动
     *
     * @param targetView
     */
    public void stickToListView(View targetView, int position) {
        // A repeated call for the already bound row is ignored, so calling this on every scroll
        // does not redo the layout.
        if (positionInListView != position) {
            setTargetView(targetView);
            positionInListView = position;
            // Without this reset, a helper already in mode 0 would fail the mode guard in
            // switchToOriginScreen and keep the old target's size.
            viewMode = -1; // 重置状态, 保证下面的切换生效
            switchToOriginScreen();
        }
    }

    public void onViewChangeScroll(ViewGroup viewGroup){

    }


    public void changeMiniOnDrag(boolean canDrag){
    }

    public void onListViewScroll(ListView listView) {
        // Visible positions count header rows, so the header count is subtracted to compare in the
        // same terms as the bound position; with 2 headers and rows 5 to 9 visible, bound rows 3
        // to 7 count as visible, and row 2 in mode 0 minimizes.
        if ((viewMode == 0) && positionInListView >= 0 && (positionInListView < listView.getFirstVisiblePosition() - listView.getHeaderViewsCount() || positionInListView > listView.getLastVisiblePosition() - listView.getHeaderViewsCount())) {
            // 目标控件滑出可见范围
            switchToMinScreen();
        } else if ((viewMode == 1) && positionInListView >= 0 && positionInListView >= listView.getFirstVisiblePosition() - listView.getHeaderViewsCount() && positionInListView <= listView.getLastVisiblePosition() - listView.getHeaderViewsCount()) {
            // 由最小化恢复到目标控件位置
            switchToOriginScreen();
        } else if ((viewMode == 0)) {
            // Reached in mode 0 when the row is still visible or no row is bound, so the view
            // tracks the target as it scrolls.
            followTargetViewPosition();
        }
    }

    public void dismiss() {
        viewMode = -1;
        // Clearing the bound row lets the next stickToListView call go through for any position,
        // including the previous one.
        positionInListView = -1;
        if (stickView != null) {
            stickView.setVisibility(View.GONE);
        }
    }

    /**
     * 转为悬浮
     */
    public void switchToMinScreen() {
        if (checkIsValidity() && viewMode != 1) {

            ViewGroup.LayoutParams p = stickView.getLayoutParams();
            // Halves the current layout size with integer division, e.g. 720x405 becomes 360x202.
            int min_width = stickView.getLayoutParams().width / 2;
            int min_height = stickView.getLayoutParams().height / 2;
            p.width = min_width;
            p.height = min_height;
            stickView.setLayoutParams(p);

            // Posted so the position is set after the new size is laid out and the outer view has
            // been measured; it anchors the view to the bottom-right corner, e.g. a 1080x1920
            // outer view and a 360x202 view give x 720, y 1718.
            stickView.post(new Runnable() {
                @Override
                public void run() {
                    stickView.setX(alignmentView.getWidth() - min_width);
                    stickView.setY(alignmentView.getHeight() - min_height);

                    Log.i("FloatingViewHelper", "changeToMinView alignmentView.getWidth(): " + alignmentView.getWidth() + " alignmentView.getHeight() = " + alignmentView.getHeight());
                    Log.i("FloatingViewHelper", "changeToMinView targetView.getWidth(): " + stickView.getWidth() + " targetView.getHeight() = " + stickView.getHeight());
                    Log.i("FloatingViewHelper", "changeToMFloatingViewHelperinView fixedY: " + stickView.getY() + " fixedX " + " =   " + stickView.getX());
                }
            });

            // Mode and listeners change at once, before the posted positioning runs.
            viewMode = 1;
            onResize(false, viewMode);
        }
    }

    public void switchToOriginScreen() {
        if (checkIsValidity() && viewMode != 0) {

            ViewGroup.LayoutParams p = stickView.getLayoutParams();
            // 与目标控件大小一致
            p.width = targetView.getWidth();
            p.height = targetView.getHeight();
            widthInit = targetView.getWidth();
            heightInit = targetView.getHeight();
            stickView.setLayoutParams(p);

            stickView.post(new Runnable() {
                @Override
                public void run() {
                    followTargetViewPosition();
                }
            });

            // Makes the view visible again after dismiss hid it.
            stickView.setVisibility(View.VISIBLE);
            viewMode = 0;
            onResize(false, viewMode);
        }
    }

    /*
    * 将界面切换为全屏
    * */
    public void switchToFullScreen(){
        // Only records the mode and notifies listeners, with no validity check and no change to
        // size or position here.
        viewMode = 2;
        onResize(false, viewMode);
    }

    /**
     * Every call from within this class passes false for isUserClick.
     */
    public void onResize(boolean isUserClick, int viewMode) {
        if (onReSizeListeners != null) {
            for (OnReSizeListener onReSizeListener : onReSizeListeners) {
                onReSizeListener.onReSize(isUserClick, viewMode);
            }
        }
    }

    /**
     * 跟随位置的变化
     */
    public void followTargetViewPosition() {
        if (!checkIsValidity()) {
            return;
        }

        int[] rootLocation = new int[2];
        alignmentView.getLocationInWindow(rootLocation);
        int[] targetLocation = new int[2];
        targetView.getLocationInWindow(targetLocation);

        Log.i("FloatingViewHelper", "followTargetViewPosition rootLocation: " + rootLocation[0] + " " + rootLocation[1]);
        Log.i("FloatingViewHelper", "followTargetViewPosition targetLocation: " + targetLocation[0] + " " + targetLocation[1]);

        // Both locations are in window coordinates, so their difference is the target's offset
        // inside the outer view; outer at (0,200) and target at (0,650) give fixedY 450.
        int fixedX = targetLocation[0] - rootLocation[0];
        int fixedY = targetLocation[1] - rootLocation[1];

        Log.i("FloatingViewHelper", "followTargetViewPosition fixedX: " + fixedX);
        Log.i("FloatingViewHelper", "followTargetViewPosition fixedY: " + fixedY);

        stickView.setX(fixedX);
        stickView.setY(fixedY);
    }

    /**
     * 切换到小屏界面, 位于底部布局之上
     */
    public void changeToMinScreen(){
        // Unlike switchToMinScreen this also needs bottomView, and does nothing without it.
        if(checkIsValidity() && viewMode != 1 && bottomView != null){
            ViewGroup.LayoutParams p = stickView.getLayoutParams();
            int min_width = stickView.getLayoutParams().width / 2;
            int min_height = stickView.getLayoutParams().height / 2;
            // The bottom layout's height is read now, at call time, not when the posted step runs.
            int bottom = bottomView.getHeight();

            p.width = min_width;
            p.height = min_height;
            stickView.setLayoutParams(p);

            stickView.post(new Runnable() {
                @Override
                public void run() {
                    stickView.setX(alignmentView.getWidth() - min_width);
                    // Raised by the bottom layout's height so the view sits just above it, e.g.
                    // outer height 1920, view height 202 and bottom height 150 give y 1568.
                    stickView.setY(alignmentView.getHeight() - min_height - bottom);

                    Log.i("FloatingViewHelper", "changeToMinView alignmentView.getWidth(): " + alignmentView.getWidth() + " alignmentView.getHeight() = " + alignmentView.getHeight());
                    Log.i("FloatingViewHelper", "changeToMinView targetView.getWidth(): " + stickView.getWidth() + " targetView.getHeight() = " + stickView.getHeight());
                    Log.i("FloatingViewHelper", "changeToMinView fixedY: " + stickView.getY() + " fixedX " + " =   " + stickView.getX());
                }
            });

            viewMode = 1;
            onResize(false, viewMode);
        }
    }

    /**
     * bottomView is not part of this check; only changeToMinScreen tests it separately.
     */
    private boolean checkIsValidity() {
        return alignmentView != null && stickView != null && targetView != null;
    }

    /**
     * Passes screenType straight to the listener and changes no mode or layout.
     */
    public void onScreenChange(int screenType) {
        if (onChangeScreenListener != null) {
            onChangeScreenListener.onChangeScreen(screenType);
        }
    }

}
