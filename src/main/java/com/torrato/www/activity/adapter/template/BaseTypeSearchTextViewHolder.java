/*
 * RecyclerView.ViewHolder form of the text search row. The constructor finds the title and date
 * views, newInstance inflates the layout with no parent, and onBindViewHolder restyles the row and
 * binds one GroupData.
 */
package com.torrato.www.activity.adapter.template;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.manager.StyleManager;

public class BaseTypeSearchTextViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    TextView date;

    public BaseTypeSearchTextViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        date = (TextView)itemView.findViewById(R.id.weather);
    }

    /**
     * Style is applied before the null check, so null data still refreshes colors and background
     * while leaving earlier text and the click listener in place.
     */
    public void onBindViewHolder(GroupData data, Context context){
        initStyle(itemView);
        if (data != null){
            title.setText(data.getShort_title());
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            date.setText(data.getNews_datetime());
            itemView.setOnClickListener(new NewsListItemClickListener(context, data));
        }
    }

    public static BaseTypeSearchTextViewHolder newInstance(Context context){
        return new BaseTypeSearchTextViewHolder(LayoutInflater.from(context).inflate(R.layout.select_local_city_layout_night, null));
    }

    /**
     * Takes the view to style as a parameter; the only caller passes itemView.
     */
    private void initStyle(View convertView) {
        StyleManager.getInstance().setItemTitleTextColor(title);
        StyleManager.getInstance().setItemDateTextColor(date);
        if (StyleManager.getInstance().isNightMode()){
            convertView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.skin_btn_collect_delete));
        } else {
            convertView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.skin_btn_bg_hide_nor));
        }
    }
}
