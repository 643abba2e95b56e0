/*
 * Wraps another adapter and, while that adapter has no rows and an empty view is set, reports a
 * single row of its own type built from that view. Otherwise every count, type, holder and bind
 * passes straight through. Attaching registers a ForwardingObserver on the inner adapter, so any
 * change there refreshes this wrapper and the empty row comes and goes with it.
 */
package com.zenmero.baserecyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the empty view as the only row while the wrapped adapter has no rows.
 */
public class EmptyWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept apart from the inner adapter's types; an inner type with this value would be given the
     * empty view's holder.
     */
    private static final int ITEM_TYPE_EMPTY = Integer.MAX_VALUE - 1;

    private final RecyclerView.Adapter mInnerAdapter;
    private View mEmptyView;
    private final RecyclerView.AdapterDataObserver mObserver = new ForwardingObserver(this);

    public EmptyWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    private boolean isEmpty() {
        // Without an empty view the wrapper reports the inner count, so an empty list shows no
        // rows at all.
        return mEmptyView != null && mInnerAdapter.getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return isEmpty() ? 1 : mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty() ? ITEM_TYPE_EMPTY : mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_EMPTY) {
            return ForwardingObserver.holderFor(mEmptyView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty row has nothing to bind, and position 0 must not reach an inner adapter with
        // no rows.
        if (!isEmpty()) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.registerAdapterDataObserver(mObserver);
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.unregisterAdapterDataObserver(mObserver);
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
