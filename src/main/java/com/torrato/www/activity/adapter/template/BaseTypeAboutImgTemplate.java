/*
 * Builds or recycles a list row for an image item: a title, the first image of the item's list, a
 * likes count and a click action. getView reuses a row only when its tag holds this template's
 * holder, and otherwise inflates a new one. initView looks the widgets up once and stores the
 * holder in the tag. initStyle recolors the row for the current night mode on every call, before
 * any data is bound.
 */
package com.torrato.www.activity.adapter.template;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;

import java.util.List;

public class BaseTypeAboutImgTemplate {
	
	@SuppressWarnings("deprecation")
	public static View getView(View convertView, GroupData type, LayoutInflater inflater, final Context context) {
		AdapterUtils.BaseTypeAboutImgViewHolder holder = null;
		if (convertView == null) {
			holder = new AdapterUtils.BaseTypeAboutImgViewHolder();
			convertView = inflater.inflate(R.layout.base_type_about_img, null);
			initView(holder, convertView);
		} else {
			Object obj = convertView.getTag();
			// A recycled row built by another template has a different tag type, so it is
			// discarded and a fresh layout is inflated.
			if (obj instanceof AdapterUtils.BaseTypeAboutImgViewHolder) {
				holder = (AdapterUtils.BaseTypeAboutImgViewHolder) obj;
			} else {
				holder = new AdapterUtils.BaseTypeAboutImgViewHolder();
				convertView = inflater.inflate(R.layout.base_type_about_img, null);
				initView(holder, convertView);
			}
		}
		// Runs on every bind, not just at inflation, so recycled rows pick up a night-mode change.
		initStyle(holder, convertView);
		// With a null item the row is styled but keeps the title, image and listener from its
		// previous use.
		if (type != null) {
			holder.title0.setText(type.getShort_title() + "\n");
			// No image is loaded when the list is empty, so the placeholder is shown instead.
			// The placeholder drawable follows night mode.
			if (CheckUtils.isNoEmptyList(type.getImage())) {
				if(StyleManager.getInstance().isNightMode()){
					ImageUtils.loadBitmapOnlyWifi(getImgUrl(type.getImage()), holder.img0, App.isOnlyWifiForList,R.drawable.searchbox_press_night);
				}else{
					ImageUtils.loadBitmapOnlyWifi(getImgUrl(type.getImage()), holder.img0, App.isOnlyWifiForList,R.drawable.searchbox_press);
				}
			} else {
				ImageUtils.loadBitmapOnlyWifi("", holder.img0, App.isOnlyWifiForList, StyleManager.getInstance().isNightMode() ? R.drawable.searchbox_press_night : R.drawable.searchbox_press);
			}
			// A likes count of exactly "0" shows as blank; any other value, including null, is
			// passed through as is.
			holder.mImg_count.setText("0".equals(type.getLikes_count()) ? "":type.getLikes_count());
			// A new listener replaces any earlier one, so a recycled row opens the item now bound
			// to it.
			convertView.setOnClickListener(new NewsListItemClickListener(context, type));
		}
		
		return convertView;
	}

	/**
	 * The root and inner backgrounds use fixed colors per mode; the divider and title colors come
	 * from StyleManager.
	 */
	private static void initStyle(AdapterUtils.BaseTypeAboutImgViewHolder holder,View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(holder.title0);
		StyleManager.getInstance().setItemDividLine(holder.bg_lay3);
		if (StyleManager.getInstance().isNightMode()) {
			holder.view_bg.setBackgroundColor(Color.parseColor("#465568"));
			holder.bg_lay2.setBackgroundColor(Color.parseColor("#3e4d60"));
			holder.view1.setBackgroundResource(com.torrato.www.R.drawable.video_bg_night);
		} else {
			holder.view_bg.setBackgroundColor(Color.parseColor("#f6f6f6"));
			holder.bg_lay2.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.view1.setBackgroundResource(com.torrato.www.R.drawable.video_bg);
		}
	}

	private static void initView(AdapterUtils.BaseTypeAboutImgViewHolder holder, View convertView) {
		holder.img0 = (ImageView) convertView.findViewById(R.id.img0);
		holder.title0 = (TextView) convertView.findViewById(R.id.title0);
		holder.mImg_count = (TextView) convertView.findViewById(R.id.img_count);
		holder.bg_lay2 = convertView.findViewById(R.id.bg_lay2);
		holder.bg_lay3 = convertView.findViewById(R.id.bg_lay3);
		holder.view1 = (View) convertView.findViewById(R.id.view1);
		holder.view_bg = (View) convertView.findViewById(R.id.view_bg);
		// Storing the holder as the tag is what lets getView skip the lookups when this row is
		// recycled.
		convertView.setTag(holder);
	}

	/**
	 * Returns the first URL, or an empty string when the list is empty. Example: ["a", "b"] gives
	 * "a".
	 */
	public static String getImgUrl(List<String> lst) {
		String url = "";
		if (CheckUtils.isNoEmptyList(lst)) {
			url = lst.get(0);
		}
		return url;
	}
}
