/*
 * Shows life-service entries as rows with an icon and a title. A row is visible only when its
 * display flag is "yes". A tap goes to a NewsListItemClickListener that is given the row's link
 * and title. The adapter is the OnPreClickListener for every row: it reads the title kept in the
 * row's ViewHolder and logs a statistic chosen by which character the title contains.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.activity.widget.RoundImageView;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.LifeService;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.ImageUtils;

import java.util.ArrayList;

/**
 * One adapter instance serves as the pre-click hook for every row, so onPreClick tells rows apart
 * only through the tag of the view it is given.
 */
public class LifeServiceAdapter extends BaseAdapter implements OnPreClickListener {
    // 上下文对象
    private Context context;
    private ArrayList<LifeService> arrayList;

    public LifeServiceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return arrayList != null && arrayList.size() > 0 ? arrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_questions, null);
            holder.img = (RoundImageView) convertView.findViewById(R.id.divider);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            // Placeholder until the first bind; getView replaces it every time with the item's
            // title.
            holder.name = "";
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LifeService temp = arrayList.get(position);
        // Stored so that onPreClick can read the title from the tag of the clicked view.
        holder.name = temp.getTitle();
        holder.title.setText(temp.getTitle());
        if (StyleManager.getInstance().isNightMode()) {
            holder.title.setTextColor(Color.parseColor("#8ed7f8"));
        } else {
            holder.title.setTextColor(Color.parseColor("#666666"));
        }
        final GroupData data = new GroupData();
        data.setNews_link(temp.getNews_link());
        data.setCategory_id("");
        data.setShort_title(temp.getTitle());
        // The night and day placeholder images are passed on every bind, since a row keeps the
        // mode it had when it was built.
        if (StyleManager.getInstance().isNightMode()) {
            ImageUtils.loadBitmapOnlyWifi(temp.getIcon(), holder.img, false,
                    R.drawable.ssdk_oks_skyblue_logo_instagram_checked);
        } else {
            ImageUtils.loadBitmapOnlyWifi(temp.getIcon(), holder.img, false,
                    R.drawable.ssdk_oks_skyblue_logo_instagram);
        }
        // A missing, empty or any other display value collapses the row to GONE, but the row is
        // still counted by getCount.
        if (!TextUtils.isEmpty(temp.getDisplay()) && "yes".equals(temp.getDisplay())) {
            convertView.setVisibility(View.VISIBLE);
        } else {
            convertView.setVisibility(View.GONE);
        }
        // Every row is given this adapter as its pre-click hook.
        convertView.setOnClickListener(new NewsListItemClickListener(context, data, this));
        return convertView;
    }

    @Override
    public void onPreClick(View view) {
        if (view != null) {
            // Expects the view to be a row built by getView, whose tag is this adapter's
            // ViewHolder; any other tag fails the cast.
            ViewHolder holder = (ViewHolder) view.getTag();
            String name = holder.name;
            if (CheckUtils.isNoEmptyStr(name)) {
                // The characters are tested in order and only the first match is logged, so a
                // title containing two of them records one event. A title matching none of them
                // logs nothing.
                if (name.contains("食")) {
                    StatisticUtils.setClickDb("MY_SERVICE_EAT_BTN",
                            StatisticsConstants.getPublicParams());
                } else if (name.contains("影")) {
                    StatisticUtils.setClickDb("MY_SERVICE_MOVIE_BTN",
                            StatisticsConstants.getPublicParams());
                } else if (name.contains("店")) {
                    StatisticUtils.setClickDb("MY_SERVICE_HOTEL_BTN",
                            StatisticsConstants.getPublicParams());
                } else if (name.contains("娱")) {
                    StatisticUtils.setClickDb("MY_SERVICE_SCENIC_BTN",
                            StatisticsConstants.getPublicParams());
                } else if (name.contains("多")) {
                    StatisticUtils.setClickDb("MY_SERVICE_ADD_BTN",
                            StatisticsConstants.getPublicParams());
                }
            }
        }
    }

    class ViewHolder {
        private String name;
        private RoundImageView img;
        private TextView title;
    }

    public ArrayList<LifeService> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<LifeService> arrayList) {
        this.arrayList = arrayList;
    }
}
