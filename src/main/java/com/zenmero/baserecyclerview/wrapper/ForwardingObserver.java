/*
 * Turns every fine-grained change of an inner adapter into notifyDataSetChanged on the wrapper
 * that owns it. The wrapper's positions are shifted by its own rows, so the ranges could not be
 * passed on unchanged. Its static holderFor builds the holders for the wrappers' own rows.
 */
package com.zenmero.baserecyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Passes every change of a wrapped adapter on to its wrapper as a full refresh, so a change
 * notified on an inner adapter reaches the list.
 */
public class ForwardingObserver extends RecyclerView.AdapterDataObserver {
    private final RecyclerView.Adapter wrapper;

    public ForwardingObserver(RecyclerView.Adapter wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onChanged() {
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        wrapper.notifyDataSetChanged();
    }

    /**
     * A holder for a view the wrapper shows itself; a view still held by an old holder is taken
     * out of its old parent first, and one without layout params spans the list's width.
     */
    public static RecyclerView.ViewHolder holderFor(View view) {
        // A view has only one parent, so one still attached to the list from an earlier holder
        // would be refused when added again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // ViewHolder is abstract, so an empty anonymous subclass is enough to carry the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
