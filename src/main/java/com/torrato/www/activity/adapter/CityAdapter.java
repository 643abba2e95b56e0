/*
 * Binds AskGovernment entries into an alphabetical city list. Each row shows a name and either a
 * divider line or, at the first row of each initial-letter group, a letter header. getView
 * compares the upper-cased first character of the current entry with that of the previous entry to
 * decide which one is visible. Rows reuse their views through a ViewHolder kept in the view tag.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.entry.AskGovernment;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AskGovernment> modes;

    public CityAdapter(Context context) {
        this.context = context;
        modes = new ArrayList<AskGovernment>();
    }

    public void setData(ArrayList<AskGovernment> modes) {
        // Keeps the passed list by reference and does not call notifyDataSetChanged, so the caller
        // must refresh the list view.
        this.modes = modes;
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public Object getItem(int position) {
        return modes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        AskGovernment info;
        if (convertView == null) {
            holder = new ViewHolder();
            // The night or day layout is fixed when the row is inflated; reused rows keep it.
            if (StyleManager.getInstance().isNightMode()) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.alphalistview_item_night, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.alphalistview_item, null);
            }
            holder.fistAlphaTextView = (TextView) convertView
                    .findViewById(R.id.tai_name);
            holder.nameTextView = (TextView) convertView
                    .findViewById(R.id.ask_title);
            holder.line = convertView.findViewById(R.id.tai_first_alpha);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AskGovernment cityInfo = modes.get(position);
        if (cityInfo != null) {
            String name = cityInfo.getName();
            if (!TextUtils.isEmpty(name)) {
                holder.nameTextView.setText(name);
            }
            // getFirstChar must be non-empty for this entry and for the one before it, since
            // substring(0, 1) is taken from both.
            String currentAlpha = cityInfo.getFirstChar().substring(0, 1)
                    .toUpperCase();
            // Position 0 has no previous entry, so previewStr stays empty. An empty string never
            // equals the one-character currentAlpha, so the first row always shows a header.
            if ((position - 1) >= 0) {
                info = modes.get(position - 1);
            } else {
                info = null;
            }
            String previewStr = "";
            if (null != info) {
                previewStr = info.getFirstChar().substring(0, 1)
                        .toUpperCase();
            }
            // show the letter header only where the first letter changes
            if (!previewStr.equals(currentAlpha)) {
                holder.fistAlphaTextView.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.GONE);
                // One particular marker character is shown with a fixed suffix appended as its
                // group title; every other letter is shown on its own.
                if (!CheckUtils.isEmptyStr(currentAlpha)
                        && currentAlpha.equals("热")) {
                    holder.fistAlphaTextView.setText(currentAlpha + "门城市");
                } else {
                    holder.fistAlphaTextView.setText(currentAlpha);
                }


            } else {
                // Example: initials A, A, B give a header on rows 0 and 2 and the divider line on
                // row 1.
                holder.fistAlphaTextView.setVisibility(View.GONE);
                holder.line.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView fistAlphaTextView;

        TextView nameTextView;

        View line;
    }

}
