/*
 * Shows a list of AskGovernment entries as single-line text rows, keeping each row's TextView in a
 * ViewHolder stored as the view tag so recycled rows skip findViewById. Each time a row is bound,
 * its text colour and background are set again from the current night-mode setting.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.base.App;
import com.torrato.www.entry.AskGovernment;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;

public class ForumAdapter extends BaseAdapter {
    private ArrayList<AskGovernment> list;
    private LayoutInflater inflater;

    public ForumAdapter(Context con) {
        inflater = LayoutInflater.from(con);
        list = new ArrayList<AskGovernment>();
    }

    public void setData(ArrayList<AskGovernment> list) {
        // Replaces the list but does not call notifyDataSetChanged, so the change shows only when
        // the caller calls it; passing null makes getCount throw.
        this.list = list;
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
        AskGovernment temp = list.get(position);
        // When the item is null nothing is bound, and convertView is returned as it came in.
        if (temp != null) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listen_audio_list_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.ask_detail_asking_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The colour is set on every bind, not only on inflate, so a recycled row follows the
            // current mode.
            if (StyleManager.getInstance().isNightMode()) {
                holder.title.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.night_row_title_text_color));
            } else {
                holder.title.setTextColor(App.getInstance().getResources().getColor(R.color.ask_text_black));
            }
            StyleManager.getInstance().setBackgound(convertView);
            holder.title.setText(temp.getName());
        }
        return convertView;
    }

    class ViewHolder {
        public TextView title;
    }
}
