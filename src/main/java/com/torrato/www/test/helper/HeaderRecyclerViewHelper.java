/*
 * addHelper must be called once to attach the scroll listener. Each time scrolling stops, snap
 * checks that the header is the first visible row and a direct child of the list, then scrolls by
 * the rest of its height in one direction. The helper keeps no state beyond the three views it was
 * given.
 */
package com.torrato.www.test.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenmero.baserecyclerview.view.PDRecyclerView;

/**
 * Keeps the list's header row either fully shown or fully hidden: when a scroll stops with the
 * header partly out of sight, the list slides to whichever is nearer. Nothing moves while the
 * list refreshes.
 */
public class HeaderRecyclerViewHelper {
    private final View header;
    private final RecyclerView recyclerView;
    private final PDRecyclerView pdRecyclerView;

    public HeaderRecyclerViewHelper(View header, RecyclerView recyclerView, PDRecyclerView pdRecyclerView) {
        this.header = header;
        this.recyclerView = recyclerView;
        this.pdRecyclerView = pdRecyclerView;
    }

    /**
     * Every call adds another listener, so calling it twice starts two scrolls on each stop.
     */
    public void addHelper() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snap();
                }
            }
        });
    }

    private void snap() {
        // Returns early while refreshing, with any layout manager other than LinearLayoutManager,
        // when another row is first, and when the header is not a direct child of this list, since
        // its top is only meaningful against this list's edge.
        if (pdRecyclerView.isRefreshing() || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0
                || header.getParent() != recyclerView) {
            return;
        }
        // A header scrolled up has a negative top, so hidden is the number of its pixels above the
        // list's top edge.
        int hidden = -header.getTop();
        if (hidden > 0 && hidden < header.getHeight()) {
            // Example: a 200-pixel header with top -120 has hidden 120, and 240 >= 200, so the
            // list scrolls 80 more to hide it. With top -60, 120 < 200, so it scrolls back 60 to
            // show it fully. Exactly half hidden is hidden the rest of the way.
            if (hidden * 2 >= header.getHeight()) {
                recyclerView.smoothScrollBy(0, header.getHeight() - hidden);
            } else {
                recyclerView.smoothScrollBy(0, -hidden);
            }
        }
    }
}
