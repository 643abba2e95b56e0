/*
 * Keeps the card width and side margin between the two adapter calls. onCreateViewHolder measures
 * them and must run first: before that, onBindViewHolder reads a sideMargin of 0.
 */
package com.torrato.www.test;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the album cards of a horizontal list: each card is narrower than the list so its
 * neighbours peek in, and the first and last cards get a margin that lets them sit in the middle.
 */
public class AudioSubjectAdapterHelper {
    /** The part of the list's width a card takes. */
    private static final float CARD_WIDTH_RATIO = 0.7f;

    private int cardWidth;
    private int sideMargin;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        // Before layout the list's width is 0, so the screen width is used instead. On a
        // 1080-pixel screen a card is 756 pixels and each side margin is (1080 - 756) / 2 = 162.
        int parentWidth = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
        cardWidth = (int) (parentWidth * CARD_WIDTH_RATIO);
        sideMargin = (parentWidth - cardWidth) / 2;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            params.width = cardWidth;
            itemView.setLayoutParams(params);
        }
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Middle rows are reset to 0 because a recycled view keeps the margins of the first or
            // last row it last showed. With one item, both margins are set on it.
            params.leftMargin = position == 0 ? sideMargin : 0;
            params.rightMargin = position == itemCount - 1 ? sideMargin : 0;
            itemView.setLayoutParams(params);
        }
    }
}
