/*
 * Lays out rows as headers, then the inner adapter's rows, then footers, and maps each position to
 * one of the three. Header and footer views are stored in mViews under view types handed out from
 * mNextType, and the two lists keep those types in display order. onCreateViewHolder looks a type
 * up in mViews to tell a wrapper row from an inner one. Inner positions are shifted by the header
 * count on the way in, and inner changes arrive through a ForwardingObserver registered on attach.
 */
package com.zenmero.baserecyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views before and footer views after the rows of the wrapped adapter. Each view
 * added gets a view type of its own, so a recycled holder always keeps its view.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Types are counted up from here, so the inner adapter's view types must stay below it; an
     * inner type that matched would get a header or footer view instead of an inner holder.
     */
    private static final int BASE_ITEM_TYPE = 100000;

    private final RecyclerView.Adapter mInnerAdapter;
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final List<Integer> mHeaderTypes = new ArrayList<Integer>();
    private final List<Integer> mFootTypes = new ArrayList<Integer>();
    /**
     * Only grows, so a removed view's type is never handed out again.
     */
    private int mNextType = BASE_ITEM_TYPE;
    private final RecyclerView.AdapterDataObserver mObserver = new ForwardingObserver(this);

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        if (findType(mHeaderTypes, view) < 0) {
            mHeaderTypes.add(put(view));
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (remove(mHeaderTypes, view)) {
            notifyDataSetChanged();
        }
    }

    public void addFootView(View view) {
        if (findType(mFootTypes, view) < 0) {
            mFootTypes.add(put(view));
            notifyDataSetChanged();
        }
    }

    public void removeFootView(View view) {
        if (remove(mFootTypes, view)) {
            notifyDataSetChanged();
        }
    }

    public int getHeadersCount() {
        return mHeaderTypes.size();
    }

    public int getFootersCount() {
        return mFootTypes.size();
    }

    private int put(View view) {
        int type = mNextType++;
        mViews.put(type, view);
        return type;
    }

    private int findType(List<Integer> types, View view) {
        for (int i = 0; i < types.size(); i++) {
            // Views are compared by identity, so adding the same view twice to one list is
            // ignored.
            if (mViews.get(types.get(i)) == view) {
                return i;
            }
        }
        return -1;
    }

    private boolean remove(List<Integer> types, View view) {
        int index = findType(types, view);
        if (index < 0) {
            return false;
        }
        // types.remove(index) with an int removes by position and returns the stored type, which
        // then drops the view from mViews.
        mViews.remove(types.remove(index));
        return true;
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getRealItemCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            return mHeaderTypes.get(position);
        }
        // Example: two headers, three inner rows and one footer give six rows; position 4 becomes
        // inner position 2, and position 5 becomes footer index 0.
        int realPosition = position - getHeadersCount();
        if (realPosition < getRealItemCount()) {
            return mInnerAdapter.getItemViewType(realPosition);
        }
        return mFootTypes.get(realPosition - getRealItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mViews.get(viewType);
        if (view != null) {
            return ForwardingObserver.holderFor(view);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int realPosition = position - getHeadersCount();
        // Header and footer holders already carry their view and are left unbound.
        if (realPosition >= 0 && realPosition < getRealItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, realPosition);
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
