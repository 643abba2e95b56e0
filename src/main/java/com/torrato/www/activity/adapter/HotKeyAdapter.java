/*
 * Renders each hot search keyword as a padded, centred TextView, coloured for day or night mode.
 * setList swaps in the whole list and notifies the view. getView reapplies every style on each
 * call, so recycled labels follow a change of night mode.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot search keywords, one framed label each.
 */
public class HotKeyAdapter extends BaseAdapter {
    private final Context context;
    private List<String> list = new ArrayList<String>();

    public HotKeyAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> list) {
        // A null list becomes an empty one, so getCount never throws. A non-null list is kept as
        // passed, so the caller's later edits show after the next notify.
        this.list = list == null ? new ArrayList<String>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled TextView is reused; any other view type is replaced by a new label.
        TextView label = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        boolean night = StyleManager.getInstance().isNightMode();
        // 6dp in pixels. At density 2.0 that is 12px, giving 24px left and right and 12px top and
        // bottom.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding * 2, padding, padding * 2, padding);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(night ? Color.parseColor("#86A6B6") : Color.parseColor("#333333"));
        label.setBackgroundColor(night ? Color.parseColor("#2B3440") : Color.parseColor("#F2F2F2"));
        label.setText(list.get(position));
        return label;
    }
}
