/*
 * Builds share-dialog cells in code: a vertical LinearLayout holding a 48dp square ImageView above
 * a 12sp label. When a LinearLayout is recycled, getView finds the icon at child 0 and the text at
 * child 1, so the creation branch must keep that order. Each call fills both from the item's map
 * and recolours the text for night mode.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrato.www.manager.StyleManager;

import java.util.List;
import java.util.Map;

/**
 * The share targets of the share dialog: each item's "ItemImage" (a drawable id) above its
 * "ItemText".
 */
public class ShareAdapter extends BaseAdapter {
    private final Context context;
    private final List<Map<String, Object>> items;

    public ShareAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null item list counts as empty, so getView and getItem are never reached in that case.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell;
        ImageView icon;
        TextView text;
        if (convertView instanceof LinearLayout) {
            cell = (LinearLayout) convertView;
            icon = (ImageView) cell.getChildAt(0);
            text = (TextView) cell.getChildAt(1);
        } else {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            // For example, at density 1.5 the padding is 12px and the icon below is 72px square.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            cell.setPadding(0, padding, 0, padding);
            icon = new ImageView(context);
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            cell.addView(text);
        }
        Map<String, Object> item = items.get(position);
        Object image = item.get("ItemImage");
        // Only Integer values are used as drawable ids. Any other value leaves the icon untouched,
        // which on a recycled cell still shows the previous item's image.
        if (image instanceof Integer) {
            icon.setImageResource((Integer) image);
        }
        // String.valueOf turns a missing "ItemText" into the text "null".
        text.setText(String.valueOf(item.get("ItemText")));
        text.setTextColor(StyleManager.getInstance().isNightMode() ? Color.parseColor("#86A6B6")
                : Color.parseColor("#333333"));
        return cell;
    }
}
