/*
 * Groups a context, a TableLayout and a container ViewGroup in fields; the table and its container
 * are publicly accessible.
 */
package com.zenmero.media;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TableLayout;

public class TableLayoutBinder {

    private Context mContext;
    public TableLayout mTableLayout;
    public ViewGroup mTableView;

    public TableLayoutBinder(Context context) {
    }

    public TableLayoutBinder(Context context, int tableLayoutResourceId) {
    }
}
