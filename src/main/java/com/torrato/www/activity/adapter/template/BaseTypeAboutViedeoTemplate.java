/*
 * Builds or reuses a list row that shows a video entry as a 16:9 image with its duration and a
 * short title. getView keeps a view holder in the row's tag, so a recycled row skips the view
 * lookups that initView does. It then applies day or night styling through initStyle, sizes the
 * image box from the screen width, and binds the data. getImgUrl picks the first image URL and is
 * public, so other templates can use it too.
 */
package com.torrato.www.activity.adapter.template;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;

import java.util.List;

public class BaseTypeAboutViedeoTemplate {

    /**
     * Returns the row to hand back to the list adapter; position and itemViewtype are not read
     * here, and context is only passed to the click listener.
     */
    public static View getView(View convertView, GroupData groupData, LayoutInflater layoutInflater, Context context, int position, int itemViewtype) {
        AdapterUtils.BaseTypeAboutVideoViewHolder holder = null;
        // A recycled view is reused only when its tag is this template's holder; a row inflated by
        // another template has a different tag, so a fresh layout is inflated instead of casting
        // the wrong holder.
        if (convertView == null) {
            holder = new AdapterUtils.BaseTypeAboutVideoViewHolder();
            convertView = layoutInflater.inflate(R.layout.base_type_about_video, null);
            initView(holder, convertView);
        } else {
            Object tag = convertView.getTag();
            if (tag instanceof AdapterUtils.BaseTypeAboutVideoViewHolder) {
                holder = (AdapterUtils.BaseTypeAboutVideoViewHolder) tag;
            } else {
                holder = new AdapterUtils.BaseTypeAboutVideoViewHolder();
                convertView = layoutInflater.inflate(R.layout.base_type_about_video, null);
                initView(holder, convertView);
            }
        }
        // Styling runs on every bind, not only on inflation, so a recycled row picks up a
        // night-mode change when it is shown again.
        initStyle(holder, convertView);

        // half of the screen width minus the side margins, as a fraction of the screen width; 16:9 image
        final int margins = DeviceParameter.dip2px(App.getInstance(), 30.0F);
        final float layoutWidth = (DeviceParameter.getScreenWidth(App.getInstance()) - margins) / 2f;
        final float dispaceWidth = layoutWidth / DeviceParameter.getScreenWidth(App.getInstance());
        ImageUtils.setViewSize(holder.mLay0, dispaceWidth, 9f * dispaceWidth / 16);

        // With null data the row keeps whatever text, image and click listener a recycled view
        // already had; only styling and sizing are refreshed.
        if (groupData != null) {
            if (StyleManager.getInstance().isNightMode()) {
                ImageUtils.loadBitmapOnlyWifi(getImgUrl(groupData.getImage()), holder.mImg0, App.isOnlyWifiForList, R.drawable.searchbox_press_night);
            } else {
                ImageUtils.loadBitmapOnlyWifi(getImgUrl(groupData.getImage()), holder.mImg0, App.isOnlyWifiForList, R.drawable.searchbox_press);
            }

            // A line break is appended after the short title, so the TextView always receives at
            // least two lines of text.
            holder.mTitle0.setText(groupData.getShort_title() + "\n");
            holder.mTime.setText(groupData.getMedias_times());
            convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));
        }
        return convertView;
    }

    /**
     * The night and day branches set the same two views, so switching mode always overwrites the
     * previous background colours.
     */
    private static void initStyle(AdapterUtils.BaseTypeAboutVideoViewHolder holder, View convertView) {
        StyleManager.getInstance().setItemTitleTextColor(holder.mTitle0); //默认新闻标题排版
        StyleManager.getInstance().setItemDividLine(holder.bg_lay3);
        StyleManager.getInstance().setItemDividLine(holder.line);
        if (StyleManager.getInstance().isNightMode()) {
            holder.view_bg.setBackgroundColor(Color.parseColor("#3e4d60"));
            holder.bg_lay2.setBackgroundColor(Color.parseColor("#465568"));
        } else {
            holder.view_bg.setBackgroundColor(Color.parseColor("#f6f6f6"));
            holder.bg_lay2.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * The holder is stored as the tag last, after every field is filled, because getView's
     * instanceof check on the tag decides whether these lookups can be skipped.
     */
    private static void initView(AdapterUtils.BaseTypeAboutVideoViewHolder holder, View convertView) {

        holder.mImg_lay0 = (RelativeLayout) convertView.findViewById(R.id.img_lay0);
        holder.mLay0 = (RelativeLayout) convertView.findViewById(R.id.lay0);
        holder.mImg0 = (ImageView) convertView.findViewById(R.id.img0);
        holder.mVideo_icon = (ImageView) convertView.findViewById(R.id.video_icon);
        holder.mTime = (TextView) convertView.findViewById(R.id.time);
        holder.mTitle0 = (TextView) convertView.findViewById(R.id.title0);

        holder.bg_lay2 = convertView.findViewById(R.id.bg_lay2);
        holder.bg_lay3 = convertView.findViewById(R.id.bg_lay3);
        holder.view1 = convertView.findViewById(R.id.view1);
        holder.view_bg = convertView.findViewById(R.id.view_bg);
        holder.line = convertView.findViewById(R.id.line);
        convertView.setTag(holder);
    }

    /**
     * Returns the first entry when the list has any, otherwise an empty string, so callers never
     * receive null from here.
     */
    public static String getImgUrl(List<String> images) {
        if (CheckUtils.isNoEmptyList(images)) {
            return images.get(0);
        }
        return "";
    }

}
