/*
 * Shows a small view as a system-alert overlay window that the user can drag and tap. setView
 * supplies the content, and build attaches it through the WindowManager with this object as its
 * touch listener. Later calls move, hide or remove it. onTouch records where the finger grabbed
 * the view and moves the window on each move event. A release without a drag past the touch slop
 * counts as a click. Positions are window offsets from the top-left corner of the screen.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.support.v4.view.ViewConfigurationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.activity.pdframework.util.DeviceParameter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.base.App;

public class FloatingWindow implements View.OnTouchListener {
    /**
     * Finger position inside the view at press time, kept so the grabbed point stays under the
     * finger while dragging.
     */
    private float mTouchX, mTouchY;
    private float mDownRawX, mDownRawY;
    WindowManager wm = null;
    View view; // 悬浮窗口的布局
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(); // 悬浮窗口的布局属性参数
    private boolean isMove = false;
    private float x;
    private float y;
    private float rawx;
    private float rawy;
    private Context context;
    private View.OnClickListener mClickListener;

    public FloatingWindow(Context context) {
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        wm = (WindowManager) context
                .getApplicationContext().getSystemService(
                        Context.WINDOW_SERVICE);  //获取窗口管理器
        //windowmanager的layoutparam(窗口参数)的type系统提供了好几种类型,主要有application/system/panel
        //application就是应用程序 popupwindow就是一个panel,必须依附于一个应用程序
        //system就是系统级别的activity,如壁纸,状态栏
        wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;  //设置window type //2002
        //flag是描述这个窗口的参数
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;   //窗口不获取焦点
        //设置这个屏幕的左上角为坐标原点
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;   //调整悬浮窗口至左上角
        // Starting position as a fraction of the screen. On a 1080 x 1920 screen, x = 7.62 * 1080
        // / 10 = 822 and y = 3.0 * 1920 / 10 = 576.
        wmParams.x = (int) (7.62 * DeviceParameter.getScreenWidth(App.getInstance()) / 10);
        wmParams.y = (int) (3.0 * DeviceParameter.getScreenHeight(App.getInstance()) / 10);
        //设置悬浮窗口长宽数据
        wmParams.width = DeviceParameter.dip2px(context, 40);
        wmParams.height = DeviceParameter.dip2px(context, 40);
        wmParams.format = PixelFormat.RGBA_8888; //设置图片格式,支持透明像素
    }

    /**
     * 设置悬浮框的坐标
     *
     * @param px 坐标x；范围是0~9
     * @param py 坐标y；范围是0~9
     */
    public void setViewCoordinates(float px, float py) {
        // Both values are in tenths of the screen size, so px = 5 on a 1080-pixel-wide screen
        // gives x = 540. The window is not refreshed here.
        wmParams.x = (int) (px * DeviceParameter.getScreenWidth(App.getInstance()) / 10);
        wmParams.y = (int) (py * DeviceParameter.getScreenHeight(App.getInstance()) / 10);
    }

    /**
     * 设置悬浮框的布局
     */
    public FloatingWindow setView(int resLayoutID) {
        view = LayoutInflater.from(context).inflate(resLayoutID, null);
        return this;
    }

    public FloatingWindow setView(View view) {
        this.view = view;
        return this;
    }

    public View getView() {
        return view;
    }

    public FloatingWindow setOnClickListener(View.OnClickListener onClickListener) {
        mClickListener = onClickListener;
        if (view != null) {
            // The listener is stored for onTouch. onTouch returns true for every event, so the
            // view's own click handling does not run, and clicks come from onTouch on ACTION_UP.
            view.setOnClickListener(mClickListener);
        }
        return this;
    }

    /**
     * 将悬浮框 放入屏幕
     */
    public void build() {
        if (wm != null && view != null && wmParams != null) {
            view.setOnTouchListener(this);
            wm.addView(view, wmParams); //创建View
        }
    }

    // 触屏监听
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        //获取状态栏高度
        Rect frame = new Rect();
        v.getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is taken as the status bar height. rawy is raw y minus that
        // height, the frame used for wmParams.y.
        int statusBarHeight = frame.top;
        rawx = event.getRawX();
        rawy = event.getRawY() - statusBarHeight;
        x = event.getX();
        y = event.getY();
        ViewConfiguration vc = ViewConfiguration.get(context);
        float mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {   //捕获手指触摸按下动作
                mTouchX = event.getX();
                mTouchY = event.getY();
                mDownRawX = rawx;
                mDownRawY = rawy;
                isMove = false;
                break;

            }
            case MotionEvent.ACTION_MOVE: {  //拖拉图片
                // A move past the slop on either axis marks a drag, which suppresses the click on
                // release. The window still follows the finger on every move, even within the
                // slop.
                if ((Math.abs(rawx - mDownRawX) > mTouchSlop)
                        || (Math.abs(rawy - mDownRawY) > mTouchSlop)) {
                    isMove = true;
                }
                updateViewPosition();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (isMove) {
                    isMove = false;
                } else {
                    if (mClickListener != null) {
                        mClickListener.onClick(v);
                    }
                }
                mTouchY = 0;
                mTouchX = 0;
                break;
            }
        }
        return true;
    }

    /**
     * 更新悬浮窗口的位置
     */
    private void updateViewPosition() {
        //更新浮动窗口位置参数
        wmParams.x = (int) (rawx - mTouchX);  //相对于屏幕左上角的位置
        // Example: grabbed at (10, 15) inside the view, with the finger at raw (600, 900) and a
        // 60-pixel status bar, rawy is 840, so the window moves to (590, 825).
        wmParams.y = (int) (rawy - mTouchY);
        wm.updateViewLayout(view, wmParams);  //刷新显示
    }


    //移动到屏幕底部居中
    public void initGovViewPosition() {
        // Centers the window horizontally on the bottom edge. On a 1080 x 1920 screen with a
        // 120-pixel window, x = 540 - 60 = 480 and y = 1800. The view must already be added by
        // build, since this updates an existing layout.
        wmParams.x = (int) ((DeviceParameter.getScreenWidth(App.getInstance()) / 2.0F) - wmParams.width / 2);
        wmParams.y = DeviceParameter.getScreenHeight(App.getInstance()) - wmParams.height;
        wm.updateViewLayout(view, wmParams);  //刷新显示
    }

    /**
     * 清除悬浮框
     */
    public void remove() {
        if (wm != null && view != null) {
            wm.removeView(view);
        }
    }

    public void setVisible(boolean visible) {
        if (view != null) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                // GONE only hides the view; the overlay stays attached until remove.
                view.setVisibility(View.GONE);
            }
        }
    }
}
