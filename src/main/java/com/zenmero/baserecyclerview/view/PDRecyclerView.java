/*
 * Puts a RecyclerView inside a SwipeRefreshLayout and adds load-more to it. Refresh uses the
 * layout's own pull and is possible only while the Mode allows it. Load-more starts when a
 * downward scroll reaches the end of the list: it sets mLoadingMore, shows the LoadMoreAdapter's
 * row and calls the listener. The owner must call onRefreshComplete after either one ends, because
 * no further load-more starts until then.
 */
package com.zenmero.baserecyclerview.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zenmero.baserecyclerview.loadmore.LoadMoreAdapter;

/**
 * A RecyclerView that is pulled down to refresh and scrolled past its end to load more, as its
 * Mode allows. Either ends with onRefreshComplete().
 */
public class PDRecyclerView extends SwipeRefreshLayout {
    /**
     * Made here, so callers reach it through getRecyclerView to set layout managers or
     * decorations.
     */
    private final RecyclerView mRecyclerView;
    private Mode mMode = Mode.PULL_FROM_START;
    private LoadMoreAdapter mLoadMoreAdapter;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnPDViewScrollerListener mOnPDViewScrollerListener;
    /**
     * True from loadMore until onRefreshComplete, so scrolling at the end does not start the load
     * again.
     */
    private boolean mLoadingMore = false;

    public PDRecyclerView(Context context) {
        this(context, null);
    }

    public PDRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 is a scroll toward the end, and canScrollVertically(1) being false means
                // the end is reached. A list shorter than the view never scrolls, so it never
                // loads more this way.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        // The default Mode allows pull refresh only; load-more stays off until the Mode is
        // PULL_FROM_END or BOTH.
        setMode(mMode);
        setStyle(false);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        // Disabling the layout blocks the pull gesture. Load-more instead checks mMode each time
        // it would start.
        setEnabled(mode.canRefresh());
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        // Turns this class's listener type into the layout's. With null the spinner still shows,
        // but nothing is called.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    /**
     * The adapter shows the loading row while the listener loads.
     */
    public void setOnLoadMoreListener(LoadMoreAdapter loadMoreAdapter, OnLoadMoreListener listener) {
        // Either may be null: without the adapter no row is shown, and without the listener
        // load-more never starts.
        mLoadMoreAdapter = loadMoreAdapter;
        mOnLoadMoreListener = listener;
    }

    public void setOnPDViewScrollerListener(OnPDViewScrollerListener listener) {
        mOnPDViewScrollerListener = listener;
    }

    private void loadMore() {
        // Nothing starts while a refresh spinner is showing.
        if (mMode.canLoadMore() && !mLoadingMore && !isRefreshing() && mOnLoadMoreListener != null) {
            mLoadingMore = true;
            if (mLoadMoreAdapter != null) {
                mLoadMoreAdapter.setLoading(true);
            }
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Ends a refresh or a load-more.
     */
    public void onRefreshComplete() {
        // Used for both kinds of loading: it always stops the spinner, and hides the loading row
        // only if a load-more was running.
        setRefreshing(false);
        if (mLoadingMore) {
            mLoadingMore = false;
            if (mLoadMoreAdapter != null) {
                mLoadMoreAdapter.setLoading(false);
            }
        }
    }

    public void setStyle(boolean isNightMode) {
        // The spinner colour is fixed; only its background follows night mode.
        setColorSchemeColors(Color.parseColor("#D32F2F"));
        setProgressBackgroundColorSchemeColor(isNightMode ? Color.parseColor("#2B3440") : Color.WHITE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The layout handles the event first and its answer is returned unchanged. The listener
        // hears every move the layout receives.
        boolean handled = super.onTouchEvent(ev);
        if (mOnPDViewScrollerListener != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mOnPDViewScrollerListener.onScroller();
        }
        return handled;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Told while the pulled view moves.
     */
    public interface OnPDViewScrollerListener {
        void onScroller();
    }
}
