/*
 * Every count, view type, holder and bind goes to the inner adapter, except one extra position
 * after its items while mLoading is true. Changes the inner adapter reports come back through a
 * ForwardingObserver, which is registered only while this adapter is attached to a RecyclerView.
 * PDRecyclerView turns the row on and off through setLoading.
 */
package com.zenmero.baserecyclerview.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmero.baserecyclerview.wrapper.ForwardingObserver;

/**
 * Wraps an adapter and shows a "loading" row after its rows while its PDRecyclerView loads more.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * An inner view type with the same value would be built as the loading row.
     */
    private static final int ITEM_TYPE_LOADING = Integer.MAX_VALUE - 3;

    private final RecyclerView.Adapter mInnerAdapter;
    private boolean mLoading = false;
    private final RecyclerView.AdapterDataObserver mObserver = new ForwardingObserver(this);

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    public void setLoading(boolean loading) {
        // Notifies only on a real change, so repeated calls do not rebind the list.
        if (mLoading != loading) {
            mLoading = loading;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (mLoading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 10 inner items while loading gives 11 rows, and position 10 is the loading row.
        if (mLoading && position == mInnerAdapter.getItemCount()) {
            return ITEM_TYPE_LOADING;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOADING) {
            TextView loading = new TextView(parent.getContext());
            loading.setGravity(Gravity.CENTER);
            // The padding is in raw pixels, not dp.
            loading.setPadding(0, 24, 0, 24);
            loading.setText("正在加载...");
            return ForwardingObserver.holderFor(loading);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind.
        if (position < mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Inner changes are forwarded only while attached, and detaching stops them.
        mInnerAdapter.registerAdapterDataObserver(mObserver);
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.unregisterAdapterDataObserver(mObserver);
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
