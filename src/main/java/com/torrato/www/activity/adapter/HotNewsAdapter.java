/*
 * Shows at most five HotNews entries as numbered title rows. Each row copies its item's fields
 * into a GroupData and passes it to a NewsListItemClickListener. A hook on that listener records a
 * "SEARCH_HOT_BTN" click statistic. The list is set through setList, and setList does not refresh
 * the view.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.HotNews;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;

import java.util.ArrayList;

public class HotNewsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<HotNews> list;

    private Context con;

    public HotNewsAdapter(Context con) {
        this.con = con;
        inflater = LayoutInflater.from(this.con);
    }

    @Override
    public int getCount() {
        // Caps the row count at five: 8 items give 5 rows, 3 items give 3 rows, and a null or
        // empty list gives 0.
        return (list == null || list.size() == 0) ? 0 : (list.size() <= 5 ? list.size() : 5);
    }

    @Override
    public Object getItem(int position) {
        return list == null || list.size() <= 0 ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // The layout is chosen only when a view is inflated, so recycled rows keep the mode
            // they were created in.
            if (StyleManager.getInstance().isNightMode()) {
                convertView = inflater.inflate(R.layout.input_history_item_night, null);
            } else {
                convertView = inflater.inflate(R.layout.input_history_item, null);
            }
            vh.hot_news_title = (TextView) convertView.findViewById(R.id.title);
            vh.img_arrow = (ImageView) convertView.findViewById(R.id.pull_to_refresh_progress);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final HotNews mHotNews = list.get(position);
        // Numbers start at 1: position 0 with title "X" shows "1.  X".
        vh.hot_news_title.setText(position + 1 + ".  " + mHotNews.getTitle());
        // Only the id, title, type, category id and link are copied over; these are the fields the
        // click listener receives.
        final GroupData data = new GroupData();
        data.setId(mHotNews.getId());
        data.setShort_title(mHotNews.getTitle());
        data.setType(mHotNews.getType());
        data.setCategory_id(mHotNews.getCategory_id());
        data.setNews_link(mHotNews.getNews_link());
        // A listener is made on every bind so that a recycled row opens its current item.
        convertView.setOnClickListener(new NewsListItemClickListener(con, data, new OnPreClickListener() {
            @Override
            public void onPreClick(View view) {
                StatisticUtils.setClickDb("SEARCH_HOT_BTN", StatisticsConstants.getPublicParams());
            }
        }));
        return convertView;
    }

    public class ViewHolder {
        public TextView hot_news_title;
        public ImageView img_arrow;
    }

    public ArrayList<HotNews> getList() {
        return list;
    }

    public void setList(ArrayList<HotNews> list) {
        this.list = list;
    }
}
