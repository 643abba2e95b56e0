/*
 * Stores optional click and long-click listeners. On each bind it attaches view listeners to the
 * holder's item view, and these call the stored listeners with the bound position. Rows bound
 * before a listener was set get it on their next bind. Subclasses must call super.onBindViewHolder
 * to keep this.
 */
package com.zenmero.baserecyclerview.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adapter base that hands item clicks and long clicks to listeners. The position given is the one
 * this adapter was bound with, so wrappers' headers do not shift it.
 */
public abstract class BaseRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Subclasses call this first; listeners they set on the item view afterwards replace these.
     */
    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // Attached only when a listener is set at bind time.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time, so setting the listener to null makes clicks do
                    // nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns the listener's answer, or false when it has been cleared, so the
                    // press is only consumed when the listener says so.
                    return onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(v, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
