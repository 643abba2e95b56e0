/*
 * Wraps the adapter given to setAdapter in an inner adapter that puts the header cells before the
 * real items and shifts every position by the header cell count. Each header takes a whole row.
 * The row's first cell holds the header, stretched by FullWidthLayout to the grid's inner width,
 * and the rest of the row are invisible fillers. Changes reported by the wrapped adapter are
 * passed on so the grid redraws.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items, each across the full width. A header takes a
 * whole row of cells, so item positions come after numColumns cells per header; the grid's own
 * adapter (getAdapter) answers getItem for those positions, and headers answer null.
 */
public class HeaderGridView extends GridView {
    private final List<View> headers = new ArrayList<View>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must come before setAdapter.
     */
    public void addHeaderView(View view) {
        headers.add(view);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers, or a null adapter, the adapter is used as given and getAdapter returns
        // it unwrapped, so headers added afterwards are not shown.
        super.setAdapter(adapter == null || headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        // getNumColumns can be non-positive, e.g. before the columns are worked out; falling back
        // to 1 keeps the divisions below valid.
        int columns = getNumColumns();
        return columns > 0 ? columns : 1;
    }

    /**
     * Holds a header and measures it across the grid's width.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the width the grid gives one cell and uses the grid's width less its
            // padding, clamped at 0, so the header spans the row.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Passes the wrapped adapter's changes on, so the grid picks up new counts.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // For example, 2 headers in 3 columns take 6 cells, and item 0 of the wrapped adapter
            // sits at position 6.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are disabled, so not every item is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // One extra view type, numbered after the wrapped adapter's types, keeps header cells
            // from being handed to it as recycled views.
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? adapter.getViewTypeCount() : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            // A new cell each time; convertView is never reused for header cells.
            FullWidthLayout cell = new FullWidthLayout(parent.getContext());
            // For example, with 3 columns, position 4 is the second cell of header 1, so it
            // becomes a filler.
            View header = headers.get(position / columns());
            if (position % columns() == 0) {
                // A view has at most one parent, so the header is taken out of its previous cell
                // before going into this one.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                cell.addView(header);
            } else {
                // The other cells of the header's row stay empty and as tall as the header.
                cell.setMinimumHeight(header.getMeasuredHeight());
                cell.setVisibility(View.INVISIBLE);
            }
            return cell;
        }
    }
}
