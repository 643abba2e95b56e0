/*
 * Appends one load-more row after the inner adapter's rows and calls the OnLoadMoreListener from
 * two paths: binding that row, and a scroll listener added to the list on attach. Both paths go
 * through requestLoadMore, which remembers in mRequestedCount the item count last asked for. An
 * observer on the wrapper itself clears that count on every full refresh. Inner changes become
 * full refreshes through the ForwardingObserver, so new rows allow the next request.
 */
package com.zenmero.baserecyclerview.wrapper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adds the load-more view as the last row while loading more is enabled, which it is only once a
 * first page reports more, so an empty list asks for nothing. Showing that row asks the listener
 * for more; so does scrolling within the loading offset of the end while the network is up. One
 * count of rows is asked for once, until the list changes.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One below EmptyWrapper's empty type, so the two wrappers' own rows never share a type.
     */
    private static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private final RecyclerView.Adapter mInnerAdapter;
    private final NetStateCallBack mNetStateCallBack;
    private View mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    private int mLoadingOffSet = 0;
    /**
     * -1 means nothing has been asked for yet; no item count is negative, so the first request
     * always passes the comparison.
     */
    private int mRequestedCount = -1;
    private RecyclerView mRecyclerView;
    private final RecyclerView.AdapterDataObserver mObserver = new ForwardingObserver(this);

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy > 0 is a scroll toward the end. GridLayoutManager extends LinearLayoutManager and
            // passes this check too.
            if (dy > 0 && hasLoadMore() && recyclerView.getLayoutManager() instanceof LinearLayoutManager
                    && (mNetStateCallBack == null || mNetStateCallBack.isNetConnected())) {
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Example: 20 inner rows plus the load-more row make 21; with an offset of 3, any
                // last visible position from 17 up asks for more.
                if (last >= getItemCount() - 1 - mLoadingOffSet) {
                    requestLoadMore();
                }
            }
        }
    };

    public LoadMoreWrapper(RecyclerView.Adapter adapter, NetStateCallBack netStateCallBack) {
        mInnerAdapter = adapter;
        mNetStateCallBack = netStateCallBack;
        // Example: after asking at count 21, ten inner rows arrive, the refresh resets the marker,
        // and count 31 may ask again.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mRequestedCount = -1;
            }
        });
    }

    public void setLoadMoreView(View loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Rows from the end at which scrolling asks for more ahead of the load-more row.
     */
    public void setLoadingOffSet(int loadingOffSet) {
        mLoadingOffSet = loadingOffSet;
    }

    /**
     * Shows or hides the load-more row. It may be called while the list binds, so the list is
     * refreshed only when the value changes, and then after the layout pass.
     */
    public void setLoadMoreEnable(boolean enable) {
        if (mLoadMoreEnable != enable) {
            mLoadMoreEnable = enable;
            // RecyclerView throws on notify calls made while it computes a layout.
            if (mRecyclerView != null && mRecyclerView.isComputingLayout()) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            } else {
                notifyDataSetChanged();
            }
        }
    }

    private boolean hasLoadMore() {
        return mLoadMoreEnable && mLoadMoreView != null;
    }

    private void requestLoadMore() {
        int count = getItemCount();
        // Without a listener nothing is recorded, so a listener set later can still ask at the
        // current count.
        if (mOnLoadMoreListener == null || count == mRequestedCount) {
            return;
        }
        // Without a network the same row may ask again; with one, this count is not asked twice.
        if (mNetStateCallBack == null || mNetStateCallBack.isNetConnected()) {
            mRequestedCount = count;
        }
        mOnLoadMoreListener.onLoadMoreRequested();
    }

    @Override
    public int getItemCount() {
        // The extra row is part of the count that requestLoadMore compares, so turning the row on
        // or off changes that count.
        return mInnerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The load-more row sits at the inner count, one past the last inner position.
        if (hasLoadMore() && position == mInnerAdapter.getItemCount()) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            return ForwardingObserver.holderFor(mLoadMoreView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position);
        } else if (mRecyclerView != null) {
            // Asked after the bind, as the listener may change the list.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because loading more may have been turned off before the
                    // posted task runs.
                    if (hasLoadMore()) {
                        requestLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept so that binding and setLoadMoreEnable can post to the list.
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(mScrollListener);
        mInnerAdapter.registerAdapterDataObserver(mObserver);
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(mScrollListener);
        // A task posted earlier may still run after this, and it checks hasLoadMore as it stands
        // then.
        mRecyclerView = null;
        mInnerAdapter.unregisterAdapterDataObserver(mObserver);
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * Tells whether the network is up; scrolling asks for more only while it is.
     */
    public interface NetStateCallBack {
        boolean isNetConnected();
    }
}
