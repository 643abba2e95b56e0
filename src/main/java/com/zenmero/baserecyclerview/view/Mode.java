/*
 * canRefresh covers pulls from the start and canLoadMore pulls from the end: BOTH allows both,
 * DISABLED neither. Both methods are package-private, and PDRecyclerView reads them.
 */
package com.zenmero.baserecyclerview.view;

/**
 * Which pulls a PDRecyclerView answers: from the start to refresh, from the end to load more.
 */
public enum Mode {
    DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

    boolean canRefresh() {
        return this == PULL_FROM_START || this == BOTH;
    }

    boolean canLoadMore() {
        return this == PULL_FROM_END || this == BOTH;
    }
}
