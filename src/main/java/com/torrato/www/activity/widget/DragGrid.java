/*
 * Lets the user reorder the grid's items by hand. The long-click listener starts a drag by
 * recording the pressed position and view. While that position is set, onInterceptTouchEvent takes
 * every touch event, and onTouchEvent ends the drag on release or cancel. A release over another
 * movable cell asks the DragAdapter to swap the two positions, and the data changes only when the
 * adapter is a DragAdapter.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torrato.www.activity.adapter.DragAdapter;

/**
 * The grid of chosen channels, reordered by dragging: a long press picks a channel up and
 * releasing it over another puts it there. Positions up to the fixed position neither move nor
 * take a moved channel.
 */
public class DragGrid extends GridView {
    /**
     * Last position that stays put. At -1 no position is fixed, since every position is 0 or more;
     * at 2, positions 0 to 2 neither start nor end a drag.
     */
    private int fixedPosition = -1;
    /**
     * INVALID_POSITION when no drag is under way; both touch handlers test it to decide whether to
     * take the events.
     */
    private int dragPosition = INVALID_POSITION;
    private View dragView;

    public DragGrid(Context context) {
        this(context, null);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position <= fixedPosition) {
                    return false;
                }
                dragPosition = position;
                dragView = view;
                view.setAlpha(0.5f);
                if (getAdapter() instanceof DragAdapter) {
                    ((DragAdapter) getAdapter()).setShowDropItem(false);
                }
                // Returning true consumes the long press, so it does not also count as a plain
                // item click.
                return true;
            }
        });
    }

    public void setFixedPosition(int fixedPosition) {
        this.fixedPosition = fixedPosition;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a drag is set, intercepting sends the rest of the gesture to onTouchEvent instead
        // of to the children.
        return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The cell under the finger where it is lifted; INVALID_POSITION when that point is
            // between or beyond cells.
            int dropPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (dragView != null) {
                dragView.setAlpha(1f);
            }
            // Swaps only on a real release (not a cancel) over a cell that is past the fixed
            // positions and differs from the start. For example, with fixedPosition 1, a drag from
            // 3 released on 1 changes nothing.
            if (action == MotionEvent.ACTION_UP && dropPosition != INVALID_POSITION
                    && dropPosition > fixedPosition && dropPosition != dragPosition
                    && getAdapter() instanceof DragAdapter) {
                DragAdapter adapter = (DragAdapter) getAdapter();
                adapter.setShowDropItem(true);
                adapter.exchange(dragPosition, dropPosition);
            }
            // The drag is always cleared, so the next gesture goes back to normal grid handling.
            dragPosition = INVALID_POSITION;
            dragView = null;
        }
        // Every event of a drag is consumed without calling super, so the grid does not scroll
        // while an item is held.
        return true;
    }
}
