/*
 * Called on every scroll, onListViewScroll compares the visible data rows with the inherited
 * positionInListView and viewMode. From these it chooses whether to shrink the floating view,
 * restore it or let it follow its row.
 */
package com.torrato.www.test.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.activity.video.FloatingViewHelper;
import com.zenmero.baserecyclerview.wrapper.HeaderAndFooterWrapper;

/**
 * FloatingViewHelper for a RecyclerView: the floating video follows its row, shrinks when the row
 * scrolls out of sight and returns when it is back. Row positions do not count the wrapper's
 * headers.
 */
public class FloatingRecyclerViewHelper extends FloatingViewHelper {

    public void onListViewScroll(RecyclerView recyclerView, HeaderAndFooterWrapper wrapper) {
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int headers = wrapper == null ? 0 : wrapper.getHeadersCount();
        // Subtracting the header count makes first and last count data rows only: with two headers
        // and adapter rows 3 to 7 on screen, data rows 1 to 5 are visible.
        int first = manager.findFirstVisibleItemPosition() - headers;
        int last = manager.findLastVisibleItemPosition() - headers;
        boolean visible = positionInListView >= first && positionInListView <= last;
        // A negative positionInListView never shrinks or restores; in viewMode 0 it still reaches
        // followTargetViewPosition, and in viewMode 1 nothing happens.
        if (viewMode == 0 && positionInListView >= 0 && !visible) {
            switchToMinScreen();
        } else if (viewMode == 1 && positionInListView >= 0 && visible) {
            switchToOriginScreen();
        } else if (viewMode == 0) {
            followTargetViewPosition();
        }
    }
}
