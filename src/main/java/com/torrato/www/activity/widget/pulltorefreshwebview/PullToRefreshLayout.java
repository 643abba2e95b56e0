/*
 * Moves its Pullable child by pullY and lays the head indicator just above it and the load-more
 * indicator just below. dispatchTouchEvent grows pullY during a drag at either edge and starts a
 * refresh or load on release past the threshold. The springBack handler then eases pullY toward
 * its rest value on timer ticks. State, pullY and dragging are shared by touch handling, the
 * handler and onLayout.
 */
package com.torrato.www.activity.widget.pulltorefreshwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds a Pullable view. Pulling it down past the threshold at its top refreshes, pulling it up
 * past the threshold at its bottom loads more; the layout then waits at the threshold until
 * refreshFinish or loadmoreFinish, and springs back by WebTimer steps.
 */
public class PullToRefreshLayout extends RelativeLayout {
    /** The result refreshFinish and loadmoreFinish take for success; any other is a failure. */
    private static final int SUCCEED = 0;

    /**
     * The state leaves INIT only on a release past the threshold, and returns to INIT only through
     * refreshFinish or loadmoreFinish.
     */
    private static final int INIT = 0, REFRESHING = 1, LOADING = 2;
    /** How much of the finger's travel moves the content. */
    private static final float RESISTANCE = 0.5f;

    private final TextView headView;
    private final TextView loadmoreView;
    /**
     * 60dp in pixels. It is also the height of both indicator views, so a busy layout shows
     * exactly one indicator.
     */
    private final float threshold;
    private final WebTimer timer;
    private View pullableView;
    private OnRefreshListener listener;
    private int state = INIT;
    /** Current offset of the content: above 0 pulled down, below 0 pulled up. */
    private float pullY = 0;
    private float lastY;
    /**
     * True while a finger is down. Spring-back ticks are ignored meanwhile, so the drag and the
     * spring never fight over pullY.
     */
    private boolean dragging = false;

    @SuppressLint("HandlerLeak")
    private final Handler springBack = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // While refreshing or loading, rest is one threshold down or up, so the working
            // indicator stays visible until the finish call.
            float rest = state == REFRESHING ? threshold : (state == LOADING ? -threshold : 0);
            if (dragging) {
                return;
            }
            float step = Math.max(Math.abs(pullY - rest) / 4f, 4f);
            if (Math.abs(pullY - rest) <= step) {
                pullY = rest;
                timer.cancel();
            } else {
                pullY += pullY > rest ? -step : step;
            }
            requestLayout();
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = 60 * getResources().getDisplayMetrics().density;
        timer = new WebTimer(springBack);
        headView = newIndicator(context, "下拉刷新");
        loadmoreView = newIndicator(context, "上拉加载更多");
    }

    private TextView newIndicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setText(text);
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first Pullable child is used; the loop ends once one is found.
        for (int i = 0; i < getChildCount() && pullableView == null; i++) {
            if (getChildAt(i) instanceof Pullable) {
                pullableView = getChildAt(i);
            }
        }
        // The indicators are added after the inflated children. Their position comes only from
        // onLayout.
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) threshold));
        addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) threshold));
    }

    public void refreshFinish(int result) {
        finish(REFRESHING, headView, result == SUCCEED ? "刷新成功" : "刷新失败");
    }

    public void loadmoreFinish(int result) {
        finish(LOADING, loadmoreView, result == SUCCEED ? "加载成功" : "加载失败");
    }

    private void finish(int from, TextView indicator, String text) {
        // A call that does not match the current state is ignored. This covers repeat calls, or
        // refreshFinish during a load.
        if (state == from) {
            indicator.setText(text);
            state = INIT;
            // Starts the spring back to 0, since the state is now INIT.
            timer.schedule(5);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Pullable pullable = (Pullable) pullableView;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // A new touch stops any spring that is running, so the content stays under the
                // finger.
                timer.cancel();
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // With RESISTANCE at 0.5, a 100px finger move shifts the content 50px.
                float dy = (ev.getY() - lastY) * RESISTANCE;
                lastY = ev.getY();
                // Movement counts only while idle, and only if the content is already offset or
                // the child is at the matching edge for this direction.
                if (pullable != null && state == INIT
                        && (pullY > 0 || pullY < 0 || (dy > 0 && pullable.canPullDown()) || (dy < 0 && pullable.canPullUp()))) {
                    float before = pullY;
                    pullY += dy;
                    // A pull does not cross over from one end to the other.
                    if (before > 0 && pullY < 0 || before < 0 && pullY > 0) {
                        pullY = 0;
                    }
                    // Each indicator's text switches to its release prompt once the pull reaches
                    // the threshold in its direction.
                    headView.setText(pullY >= threshold ? "释放立即刷新" : "下拉刷新");
                    loadmoreView.setText(-pullY >= threshold ? "释放立即加载" : "上拉加载更多");
                    requestLayout();
                    if (pullY != 0) {
                        // While the content is offset, the child gets a cancel instead of the
                        // move, so it neither scrolls nor treats the gesture as a tap.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Releasing at or past the threshold starts work and calls the listener once. The
                // spring then holds the content at the threshold.
                if (state == INIT && pullY >= threshold) {
                    state = REFRESHING;
                    headView.setText("正在刷新...");
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == INIT && -pullY >= threshold) {
                    state = LOADING;
                    loadmoreView.setText("正在加载...");
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                // Any leftover offset springs back, to 0 or to the threshold held by a new state.
                if (pullY != 0) {
                    timer.schedule(5);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pullableView == null) {
            return;
        }
        // pullY is truncated to whole pixels for layout.
        int offset = (int) pullY;
        pullableView.layout(0, offset, pullableView.getMeasuredWidth(), offset + pullableView.getMeasuredHeight());
        // The head sits just above the content's top edge and the load-more view just below its
        // bottom edge, so both move with the pull.
        headView.layout(0, offset - headView.getMeasuredHeight(), headView.getMeasuredWidth(), offset);
        int bottom = offset + pullableView.getMeasuredHeight();
        loadmoreView.layout(0, bottom, loadmoreView.getMeasuredWidth(), bottom + loadmoreView.getMeasuredHeight());
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
